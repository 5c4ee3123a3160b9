/*
 * Holds the fields of a COP setting reply: name, path, the Data text and an update timestamp.
 * Parse only registers android.sax listeners on the children of Setting. The fields are filled as
 * those elements end while the document is being parsed.
 */
package com.tallavik.android.core.cop;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;

import com.tallavik.android.core.HttpUtility;

public class GetSettingResponse extends CopResponse
{
    private String name;
    private String path;
    private String data;
    private long timestamp;

    /**
     * The stored Data text is passed to HttpUtility.HttpGetBytes on every call and its result is
     * returned; this class caches nothing.
     */
    public byte[] GetData()
    {
        return HttpUtility.getInstance().HttpGetBytes(data);
    }

    public String GetName()
    {
        return name;
    }

    public String GetPath()
    {
        return path;
    }

    public long GetTimestamp()
    {
        return timestamp;
    }

    @Override
    protected void Parse(RootElement root)
    {
        Element setting = root.getChild("Setting");
        setting.getChild("Name").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String value)
            {
                GetSettingResponse.this.name = value;
            }
        });

        setting.getChild("Path").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String value)
            {
                GetSettingResponse.this.path = value;
            }
        });

        setting.getChild("Data").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String value)
            {
                GetSettingResponse.this.data = value;
            }
        });

        setting.getChild("UpdateTimestamp").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String value)
            {
                try
                {
                    // A non-numeric value such as 12a is caught and its stack trace printed,
                    // leaving timestamp at its previous value, which is 0 if it was never set. A
                    // value of 12345 becomes 12345L.
                    GetSettingResponse.this.timestamp = Long.parseLong(value);
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
    }
}
