/*
 * Static checks for sign-in input: email format, non-blank text, and passwords tested against
 * either a length rule or a set of regex rules, with one variant reporting which rules fail.
 */
package com.tallavik.android.auth.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

public class CredentialsModel {

    public static boolean ValidateEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean ValidateRazerId(String email) {
        // A value of only spaces is rejected because it is trimmed first.
        return !TextUtils.isEmpty(email.trim());
    }

    public static boolean ValidatePassword(String password) {
        // Length is counted after trimming, so "  abcdefg  " counts as 7 characters and fails.
        return password != null && password.trim().length()>=8;
    }

    /**
     * With no rules, any non-empty password passes; with rules, every regex must match the whole
     * string, and null is treated as empty.
     */
    public static boolean ValidatePassword(String password, PasswordRuleModel[] passwordRules){
        String s = password==null ? "" : password;
        if (passwordRules == null){
            return !TextUtils.isEmpty(s);
        }

        for (PasswordRuleModel rule : passwordRules) {
            if (!s.matches(rule.getRegex())) return false;
        }

        return true;
    }

    /**
     * Builds new rule objects rather than changing the given ones, each flagged broken when its
     * regex does not match the full password; passwordRules must not be null.
     */
    public static PasswordRuleModel[] ValidatePasswordAndGetReasons(Context context, String password, PasswordRuleModel[] passwordRules){
        String s = password==null ? "" : password;
        PasswordRuleModel[] rules = new PasswordRuleModel[passwordRules.length];

        for (int i = 0; i < passwordRules.length; i++) {
            PasswordRuleModel oldRule = passwordRules[i];
            rules[i] = new PasswordRuleModel(context.getApplicationContext(), oldRule.getRegex(), oldRule.getReason());
            rules[i].setRuleBroken(!s.matches(oldRule.getRegex()));
        }

        return rules;
    }
}
