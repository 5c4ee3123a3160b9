/*
 * Builds a Toast whose view is inflated through the given Activity's inflater and placed with
 * FILL_HORIZONTAL added to the caller's gravity, at zero offsets. A layoutId of 0 selects
 * toast_red and writes the message into its txt view; any other layout is inflated without the
 * message.
 */
package com.tallavik.patricia.presentations.customeviews;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tallavik.patricia.R;

public class PatriciaToast extends Toast {
    Context context;
    Activity activity;
    String message;
    int gravity;

    /**
     * Leaves context, activity, message and gravity unset and installs no custom view.
     */
    public PatriciaToast(Context context) {
        super(context);
    }

    public PatriciaToast(Context context, Activity activity, int layoutId, String message
            , int gravity, int duration) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.message = message;
        this.gravity = gravity;
        View view;
        LayoutInflater inflater = activity.getLayoutInflater();
        if (layoutId == 0) {
            view = inflater.inflate(R.layout.toast_red, null);
            ((TextView) view.findViewById(R.id.txt)).setText(message);
        } else {
            view = inflater.inflate(layoutId, null);
        }
        setGravity(Gravity.FILL_HORIZONTAL | gravity, 0, 0);
        setDuration(duration);
        setView(view);
    }
}
