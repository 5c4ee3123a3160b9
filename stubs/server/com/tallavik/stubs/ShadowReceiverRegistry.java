/*
 * Skips registering a receiver that is already registered with the same action set, returning null
 * without calling Robolectric; only receiver identity and actions are compared, not categories,
 * data or priority.
 */
package com.tallavik.stubs;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host stand-in for the platform's receiver registry: on a device the activity manager keeps a
 * receiver that is registered again with an equal filter once, so each broadcast reaches it once;
 * Robolectric would add it twice and deliver each broadcast twice. Registered in
 * robolectric.properties.
 */
@Implements(className = "android.app.ContextImpl")
public class ShadowReceiverRegistry extends ShadowContextImpl {

    @Implementation
    @Override
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Application app = (Application) RuntimeEnvironment.getApplication();
        for (ShadowApplication.Wrapper registered : Shadows.shadowOf(app).getRegisteredReceivers()) {
            if (registered.broadcastReceiver == receiver
                    && actions(registered.intentFilter).equals(actions(filter))) {
                return null;
            }
        }
        return super.registerReceiver(receiver, filter);
    }

    private static Set<String> actions(IntentFilter filter) {
        Set<String> actions = new HashSet<>();
        for (Iterator<String> it = filter.actionsIterator(); it != null && it.hasNext(); ) {
            actions.add(it.next());
        }
        return actions;
    }
}
