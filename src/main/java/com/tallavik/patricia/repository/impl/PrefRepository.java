/*
 * Reads and writes one UUID string under the fixed key KEY_UUID in the named preferences file,
 * through SharedPrefHelper.
 */
package com.tallavik.patricia.repository.impl;

import android.content.Context;

import com.tallavik.android.core.SharedPrefHelper;
import com.tallavik.patricia.repository.IPrefRepository;

public class PrefRepository implements IPrefRepository {
    Context context;
    String prefName;
    /**
     * Reads and writes share this key, so saveUUID overwrites the previous value and getUUID
     * returns the last one saved.
     */
    String key = "KEY_UUID";

    public PrefRepository(Context context, String prefName) {
        this.context = context;
        this.prefName = prefName;
    }

    @Override
    public String getUUID() {
        return SharedPrefHelper.getStringData(prefName, context, key);
    }

    @Override
    public void saveUUID(String uuid) {
        SharedPrefHelper.saveData(prefName, context, key, uuid);
    }
}
