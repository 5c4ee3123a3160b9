/*
 * One password rule: a regex, a string resource id for its reason, and a broken flag, optionally
 * bound to a row view whose icon and text setRuleBroken updates.
 */
package com.tallavik.android.auth.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.auth.R;

public class PasswordRuleModel {

    private String regex;
    private int reason;
    private Context context;

    private boolean ruleBroken = false;

    private AppCompatTextView textView;
    private ImageView iconView;

    public PasswordRuleModel(Context context, String regex, int reason) {
        this.context = context;
        this.regex = regex;
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }

    public String getRegex() {
        return regex;
    }

    /**
     * The views are updated only if setView ran first; the icon shows an exclamation mark when the
     * rule is broken and a check otherwise.
     */
    public void setRuleBroken(boolean ruleBroken) {
        this.ruleBroken = ruleBroken;
        if (iconView != null)
            iconView.setImageResource(ruleBroken ? R.drawable.red_circle_exclamation : R.drawable.green_circle_check);

        TextView text = textView;
        // reason is a resource id, so setText(int) looks up the string.
        if (text != null)
            text.setText(reason);
    }

    public void setView(View view) {
        // findViewById gives null for a missing id, and setRuleBroken then skips that view.
        iconView = (ImageView) view.findViewById(R.id.password_single_rule_icon);
        textView = (AppCompatTextView) view.findViewById(R.id.password_single_rule_text);
    }
}
