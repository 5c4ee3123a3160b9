package com.tallavik.patricia.wxapi;

import com.tallavik.android.ui.wxapi.WXEntryActivityAbs;

/**
 * Where the WeChat SDK returns its result to this app (<package>.wxapi.WXEntryActivity); the
 * account library's base class hands the sign-in code on to its WeChat presenter.
 */
public class WXEntryActivity extends WXEntryActivityAbs {
}
