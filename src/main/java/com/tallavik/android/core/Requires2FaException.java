/*
 * Carries the second-factor challenge returned by a login: which method is required (phone or
 * authenticator), the transaction and authenticator IDs, the phone alias, the remaining recovery
 * codes and which backup methods exist. It is built either from an SSILoginResponse, whose fields
 * are copied directly, or from a raw response string. That string is unwrapped from JSON when
 * possible and then parsed as XML by data1. It implements Parcelable so it can be passed between
 * Android components. writeToParcel and the Parcel constructor must therefore handle the same
 * fields in the same order.
 */
package com.tallavik.android.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.tallavik.android.core.cop.SSILoginResponse;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.json.JSONObject;

public class Requires2FaException extends Exception implements Parcelable
{
    public static final int TYPE_PHONE = 0;
    public static final int TYPE_AUTHENTICATOR = 1;
    /**
     * Defaults to TYPE_PHONE; only the constructors and data1 change it.
     */
    public int type = TYPE_PHONE;
    private String transactionId;
    private String authId;
    private String message;
    private String phone;
    private String phoneGeneratedId;
    private String authGenerateId;
    private long timestamp;
    private int remainingCodes;
    private boolean hasBackupTfaSms;
    private boolean hasBackupTfaAuth;
    private String email;

    /**
     * The type is phone when the response has a transaction ID and authenticator otherwise. A
     * backup method counts as available exactly when its generated ID is non-null. Timestamp and
     * message are not set here, so they stay 0 and null.
     */
    public Requires2FaException(SSILoginResponse loginResponse)
    {
        this.transactionId = loginResponse.transactionId;
        this.authId = loginResponse.authId;
        this.authGenerateId = loginResponse.getGeneratedAuthId();
        this.phoneGeneratedId = loginResponse.getGeneratedPhoneId();
        this.remainingCodes = loginResponse.getRemainingCodes();
        this.phone = loginResponse.phone;
        this.email = loginResponse.email;

        if (null != loginResponse.transactionId)
            type = TYPE_PHONE;
        else
            type = TYPE_AUTHENTICATOR;

        this.hasBackupTfaSms = !(null == this.phoneGeneratedId);
        this.hasBackupTfaAuth = !(null == this.authGenerateId);
    }

    public String getEmail()
    {
        return this.email;
    }

    /**
     * data is passed to the superclass as the message, but getMessage below returns the parsed
     * message instead. If data is not JSON or has no "message" field, the failure is logged and
     * data itself is parsed as XML.
     */
    public Requires2FaException(final String data, String email)
    {
        super(data);

        // The XML payload may be wrapped in the "message" field of a JSON object.
        String xml = data;
        try
        {
            JSONObject d = new JSONObject(data);
            String messagex = d.getString("message");

            xml = new String(messagex.getBytes("UTF8"));
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }

        this.email = email;
        data1(xml);
    }

    /**
     * Writes two ints, a long, seven strings, then one byte for each boolean. The Parcel
     * constructor reads them back in exactly this order, so a new field must take the same
     * position in both. The Throwable message and stack trace are not written.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.type);
        dest.writeInt(this.remainingCodes);
        dest.writeLong(this.timestamp);
        dest.writeString(this.message);
        dest.writeString(this.phoneGeneratedId);
        dest.writeString(this.authGenerateId);
        dest.writeString(this.phone);
        dest.writeString(this.transactionId);
        dest.writeString(this.authId);
        dest.writeString(this.email);
        dest.writeByte((byte) (this.hasBackupTfaAuth ? 1 : 0));
        dest.writeByte((byte) (this.hasBackupTfaSms ? 1 : 0));
    }

    /**
     * Does not call a message-taking superclass constructor, so after unparceling only the message
     * field read here carries the text.
     */
    protected Requires2FaException(Parcel in)
    {
        this.type = in.readInt();
        this.remainingCodes = in.readInt();
        this.timestamp = in.readLong();
        this.message = in.readString();
        this.phoneGeneratedId = in.readString();
        this.authGenerateId = in.readString();
        this.phone = in.readString();
        this.transactionId = in.readString();
        this.authId = in.readString();
        this.email = in.readString();
        this.hasBackupTfaAuth = in.readByte() != 0;
        this.hasBackupTfaSms = in.readByte() != 0;
    }

    public int getRemainingCodes()
    {
        return remainingCodes;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    /**
     * Overrides Throwable.getMessage with the message parsed from RequestStatus, which is null
     * when the exception was built from an SSILoginResponse.
     */
    public String getMessage()
    {
        return message;
    }

    public String getPhone() {return phone;}

    public String getPhoneGeneratedId()
    {
        return phoneGeneratedId;
    }

    public String getAuthGenerateId()
    {
        return authGenerateId;
    }

    public String getTransactionId()
    {
        return transactionId;
    }

    public String getAuthId()
    {
        return authId;
    }

    public boolean hasBackupTFASMS()
    {
        return this.hasBackupTfaSms;
    }

    public boolean hasBackupTFAAUTH()
    {
        return this.hasBackupTfaAuth;
    }

    @Override
    public int describeContents()
    {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Each lookup chains getChild calls, which return null for a missing element. A missing
     * element therefore throws inside its own try block and leaves only that field unchanged. If
     * the text is not well-formed XML, everything after build is skipped, so type keeps its
     * default TYPE_PHONE.
     */
    private void data1(final String data)
    {
        SAXBuilder sxb = new SAXBuilder();
        org.jdom2.Element ele = null;
        try
        {
            org.jdom2.Document document = sxb.build(new StringReader(data));
            ele = document.getRootElement();

            try
            {
                org.jdom2.Element headerRootNode = ele.getChild("RequestStatus");
                // Reads Timestamp and Message from RequestStatus; a missing or non-numeric
                // timestamp also skips the message.
                this.timestamp = Long.parseLong(headerRootNode.getChild("Timestamp").getText());
                this.message = headerRootNode.getChild("Message").getText();
            }
            catch (Exception ignored)
            {
            }

            try
            {
                // If the phone path is missing after the transaction ID was read, transactionId is
                // kept and the alias from the first tfa-methods entry is used as the phone
                // instead.
                this.transactionId = ele.getChild("auth-opts").getChild("transaction").getChild("id").getText();
                this.phone = ele.getChild("auth-opts").getChild("tfa").getChild("method").getChild("phone").getText();

            }
            catch (Exception ignored)
            {
                try
                {
                    this.phone = ele.getChild("auth-opts").getChild("tfa-methods").getChild("method").getChild("alias").getText();
                }
                catch (Exception ee)
                {
                }

            }


            try
            {
                this.remainingCodes = Integer.parseInt(ele.getChild("auth-opts").getChild("recovery").getChild("remaining_codes").getText());
            }
            catch (Exception ignored)
            {
            }

            try
            {
                this.authId = ele.getChild("auth-opts").getChild("authenticator").getChild("auth_id").getText();
            }
            catch (Exception ignored)
            {
            }

            {
                // The type here depends only on the message text: any message containing
                // "authenticator" selects TYPE_AUTHENTICATOR, and a null message selects
                // TYPE_PHONE.
                this.type = this.message != null && this.message.contains("authenticator") ? TYPE_AUTHENTICATOR : TYPE_PHONE;
                System.out.print("");
            }

            /*Check which backup 2FA methods are available*/
            try
            {
                // Each method entry of type authenticator or phone (matched without regard to
                // case) marks that backup as available and records its ID. A phone entry also
                // overwrites phone with its alias. With several entries of one type the last one
                // wins, and a missing child stops the loop but keeps the flags already set.
                final org.jdom2.Element authOptions = ele.getChild("auth-opts");
                final org.jdom2.Element tfaMethods = authOptions.getChild("tfa-methods");
                List<org.jdom2.Element> methodElements = tfaMethods.getChildren("method");
                for (org.jdom2.Element element : methodElements)
                {
                    String type = element.getChild("type").getText();
                    if (type.equalsIgnoreCase("authenticator"))
                    {
                        this.hasBackupTfaAuth = true;
                        this.authGenerateId = element.getChild("id").getText();
                    }
                    if (type.equalsIgnoreCase("phone"))
                    {
                        this.hasBackupTfaSms = true;
                        this.phone = element.getChild("alias").getText();
                        this.phoneGeneratedId = element.getChild("id").getText();
                    }
                }
            }
            catch (Exception e)
            {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }

        }
        catch (JDOMException e)
        {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
        catch (IOException e)
        {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
    }

    /**
     * Required by Parcelable; it rebuilds the exception through the Parcel constructor.
     */
    public static final Parcelable.Creator<Requires2FaException> CREATOR = new Parcelable.Creator<Requires2FaException>()
    {
        @Override
        public Requires2FaException createFromParcel(Parcel source)
        {
            return new Requires2FaException(source);
        }

        @Override
        public Requires2FaException[] newArray(int size)
        {
            return new Requires2FaException[size];
        }
    };
}
