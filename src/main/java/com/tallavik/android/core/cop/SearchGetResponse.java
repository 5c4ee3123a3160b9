/*
 * Collects a map from each external id key to its element text, reading only those elements under
 * externalids whose name equals the provider key given at construction.
 */
package com.tallavik.android.core.cop;

import android.sax.RootElement;
import android.sax.TextElementListener;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

public class SearchGetResponse extends CopResponse {
    private String providerKey;
    private Map<String, String> items;

    public SearchGetResponse(String providerKey) {
        this.providerKey = providerKey;
    }

    @Override
    protected void Parse(RootElement root) {
        // A new map is made on each parse, so GetItems is null until parsing runs.
        items = new HashMap<String, String>();

        root
                .getChild("externalids")
                .getChild(providerKey)
                .setTextElementListener(new TextElementListener() {
                    String key;

                    @Override
                    public void start(Attributes attributes) {
                        // Reset on every element; getValue yields null when the key attribute is
                        // missing, and end then skips that entry.
                        key = attributes.getValue("key");
                    }

                    @Override
                    public void end(String body) {
                        if (key != null) {
                            // A repeated key keeps the last body.
                            items.put(key, body);
                        }
                    }
                });
    }

    public Map<String, String> GetItems() {
        return items;
    }
}
