/*
 * Turns a settings list reply into a list of Setting objects. Child text handlers fill one scratch
 * Setting while each entry is read, and when the entry closes a copy of it is appended to the
 * list.
 */
package com.tallavik.android.core.cop;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;

import com.tallavik.android.core.Setting;

import java.util.ArrayList;
import java.util.List;

public class SettingListResponse extends CopResponse {
    private List<Setting> settings;

    @Override
    protected void Parse(RootElement root) {
        // Recreated on each parse, so it is null before any parse.
        settings = new ArrayList<Setting>();

        Element entry = root.getChild("SettingsList")
                .getChild("Setting");

        // One scratch object is reused for every entry and never cleared, so an entry lacking a
        // child keeps that field from the previous entry.
        final Setting setting = new Setting();
        entry.setEndElementListener(new EndElementListener() {

            @Override
            public void end() {
                // Copied because the scratch object keeps changing; adding it directly would make
                // every list element the same object.
                settings.add(new Setting(setting));
            }
        });
        entry.getChild("Name").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                setting.Name = body;
            }
        });
        entry.getChild("Path").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                setting.Path = body;
            }
        });
        entry.getChild("Data").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                setting.DataUrl = body;
            }
        });
        entry.getChild("UpdateTimestamp").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                try {
                    // A non-numeric timestamp prints a stack trace and leaves Timestamp at its
                    // earlier value.
                    setting.Timestamp = Long.parseLong(body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public List<Setting> GetSettings() {
        return settings;
    }
}
