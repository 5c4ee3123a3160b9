/*
 * Rates a password with zxcvbn and shows the result as a coloured bar plus a label, and on a tap
 * on the label lists which character-class rules the last rated password breaks. Subclasses must
 * assign mStrengthMeterTv and passwordMeter before onStart when passwordMeterRequired is true,
 * then call passwordCheck on each edit. passwordCheck stores the password in lastPassword, and
 * showPasswordText later tests that stored value against the regex rules inside a dialog.
 */
package com.tallavik.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.nulabinc.zxcvbn.Strength;
import com.nulabinc.zxcvbn.Zxcvbn;
import com.tallavik.android.auth.model.PasswordRuleModel;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.widgets.rzrdialog.RzrDialogFragment;

public abstract class PasswordMeterActivity extends BgCustomizableActivity {
    /**
     * Assigned by the subclass; passwordCheck dereferences this and passwordMeter without null
     * checks.
     */
    protected AppCompatTextView mStrengthMeterTv;
    protected int mStrengthMeterColorGreen;
    protected int mStrengthMeterColorOrange;
    protected View passwordMeter;

    /**
     * Created in onCreate, so passwordCheck works only after onCreate.
     */
    protected Zxcvbn passwordChecker;

    /**
     * Each pattern is wrapped in .* because String.matches must match the whole string, which
     * makes each rule a "contains" test; "abc1" passes lower and number but breaks upper and
     * special.
     */
    protected PasswordRuleModel[] mPasswordRules = new PasswordRuleModel[]{
            new PasswordRuleModel(this, ".*[a-z].*", R.string.cux_create_account_strength_rule_lower),
            new PasswordRuleModel(this, ".*[A-Z].*", R.string.cux_create_account_strength_rule_upper),
            new PasswordRuleModel(this, ".*[0-9].*", R.string.cux_create_account_strength_rule_number),
            new PasswordRuleModel(this, ".*[^A-Za-z0-9].*", R.string.cux_create_account_strength_rule_special)
    };

    public PasswordRuleModel[] getPasswordRules() {
        return mPasswordRules;
    }

    /**
     * Setting this false lets a subclass skip the onStart checks and leave the views unassigned.
     */
    protected boolean passwordMeterRequired = true;

    /**
     * Starts empty, so opening the rules before any passwordCheck tests "" and marks all four
     * rules broken.
     */
    private String lastPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passwordChecker = new Zxcvbn();

        mStrengthMeterColorOrange = getResources().getColor(R.color.create_account_strength_orange);
        mStrengthMeterColorGreen = getResources().getColor(R.color.accent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate, so subclasses must assign the views in onCreate or earlier.
        if (mStrengthMeterTv == null && passwordMeterRequired) {
            throw new RuntimeException("did you forget to set mStrengthMeterTv");
        }
        if (passwordMeter == null && passwordMeterRequired) {
            throw new RuntimeException("did you forget to set passwordMeter");
        }
        if (getPasswordRules() == null && passwordMeterRequired) {
            throw new RuntimeException("did you forget to set testRules");
        }
        if (mStrengthMeterTv != null) {
            mStrengthMeterTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap does nothing while the label is hidden, which passwordCheck does for
                    // an empty password.
                    if (view.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    showPasswordText(getPasswordRules());
                }
            });
        }
    }

    /**
     * Maps the zxcvbn score to a label and colour: 0 to 2 is weak and orange, 3 is fair and
     * orange, 4 is strong and green.
     */
    protected void passwordCheck(String password){
        lastPassword = password;
        Strength score = passwordChecker.measure(password);
        String strengthText = "";
        // Kept for an empty password; as an ARGB int, -1 is opaque white.
        int color = -1;
        int passwordLength = password.length();
        if (passwordLength > 0) {
            switch (score.getScore()) {
                case 0:
                case 1:
                case 2:
                    color = mStrengthMeterColorOrange;
                    strengthText = getString(R.string.cux_create_account_strength_weak);
                    break;
                case 3:
                    color = mStrengthMeterColorOrange;
                    strengthText = getString(R.string.cux_create_account_strength_fair);
                    break;
                case 4:
                    color = mStrengthMeterColorGreen;
                    strengthText = getString(R.string.cux_create_account_strength_strong);
                    break;
            }
            // Animates only on the change from hidden to shown, so later keystrokes do not replay
            // the grow effect.
            if (passwordMeter.getVisibility() == View.INVISIBLE) {
                // X scales from 0 to 1 and Y stays at 1, with the default pivot at the left edge,
                // so the bar grows rightward.
                ScaleAnimation scale = new ScaleAnimation(0, 1, 1f, 1f);
                scale.setDuration(250);
                passwordMeter.startAnimation(scale);
            }
            passwordMeter.setVisibility(View.VISIBLE);
            mStrengthMeterTv.setVisibility(View.VISIBLE);
        } else {
            passwordMeter.setVisibility(View.INVISIBLE);
            mStrengthMeterTv.setVisibility(View.INVISIBLE);
        }
        mStrengthMeterTv.setTextColor(color);
        passwordMeter.setBackgroundColor(color);
        mStrengthMeterTv.setText(strengthText);
    }

    /**
     * The null checks let this run when passwordMeterRequired is false and the views were never
     * set.
     */
    protected void resetPasswordMeter(){
        if(mStrengthMeterTv != null){
            mStrengthMeterTv.setVisibility(View.INVISIBLE);
        }
        if(passwordMeter != null){
            passwordMeter.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds a new view per rule on every call and binds it to the rule model. A rule is marked
     * broken when lastPassword does not match its regex.
     */
    protected void showPasswordText(PasswordRuleModel[] rules) {
        if (rules == null) {
            return;
        }
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        RzrDialogFragment dialog = new RzrDialogFragment();
        for (PasswordRuleModel r : rules) {
            View ruleView = getLayoutInflater().inflate(R.layout.cux_password_single_rule, container, false);
            r.setView(ruleView);
            boolean rulePasses = lastPassword.matches(r.getRegex());
            r.setRuleBroken(!rulePasses);
            container.addView(ruleView);
        }
        dialog.setCustomContent(container);
        dialog.setTitle(getString(R.string.cux_password_dialog_recoommended));
        dialog.show(getFragmentManager(), "passwordRulesDialog");
    }
}
