/*
 * Drives a WeChat sign-in: starAuth asks the WeChat app for authorization, and the resulting code
 * arrives as a local broadcast that codeReceiver passes to requestAccessToken. That method swaps
 * the code for an access token on a background thread, then hands the token, unionid and openid to
 * the shared third-party login and, unless the view takes the token, to handleSSI. The receiver is
 * registered in onCreate and unregistered in onDestroy, so those two calls must come in pairs.
 * consumeIntent forwards incoming intents to the WeChat API with this presenter as the event
 * handler.
 */
package com.tallavik.android.auth.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.tallavik.android.auth.certificate.CertSSIPresenter;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.view.OOBEiSSIView;
import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.WSException;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CertSSIWechatPresenter extends CertSSIPresenter implements IWXAPIEventHandler {

    private static String filterAction = "com.tallavik.android.auth.certificate.FILTER";
    private int requestCode = 33;

    public CertSSIWechatPresenter(Context context, OOBEiSSIView view) {
        super(context, view);

        // The API is created without an app id and then registered with the configured one;
        // starAuth relies on this registration having happened.
        wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp(ConfigurationHelper.getInstance(context).getString("KEY_STRING_WECHAT_ID"));
    }

    /**
     * A missing extra yields null from getStringExtra, and TextUtils.isEmpty treats null and ""
     * alike, so both cases report failure to the view instead of starting a token request.
     */
    BroadcastReceiver codeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");
            if (!TextUtils.isEmpty(code)) {
                requestAccessToken(code);
            } else {
                getSSILoginView().onSSIFailedToGetWechatAccount();
            }
        }
    };

    private final IWXAPI wxApi;

    private void requestAccessToken(String code) {
        // The task result is either the parsed reply (a JSONObject) or the Exception that was
        // caught; onPostExecute tells them apart by type. SERIAL_EXECUTOR runs overlapping
        // exchanges one after another.
        new AsyncTask<String, String, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getSSILoginView().onWechatStart();
            }

            @Override
            protected Object doInBackground(String... strings) {

                // A JSONException here is only printed, so the request still goes out with
                // whatever fields were already added.
                JSONObject json = new JSONObject();
                try {
                    json.put("appid", ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_WECHAT_ID"));
                    json.put("secret", ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_WECHAT_SECRET"));
                    json.put("code", strings[0]);
                    json.put("grant_type", "authorization_code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject parsedReply = (JSONObject) ApiRequestHelper.jsonGet("https://api.weixin.qq.com/sns/oauth2/access_token", 200, json, null);
                    System.out.print("");
                    // A reply carrying errmsg is turned into a WSException with its errcode; the
                    // catch below returns it, so server errors and network failures both reach
                    // onPostExecute as a non-JSONObject result.
                    if (parsedReply.has("errmsg")) {
                        throw new WSException(parsedReply.getInt("errcode"), parsedReply.getString("errmsg"));
                    } else {
                        return parsedReply;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object obj) {
                super.onPostExecute(obj);
                // A null result also fails the instanceof test, so every non-JSON outcome takes
                // the failure branch.
                if (obj != null && obj instanceof JSONObject) {
                    try {
                        // If any of the three keys is missing, getString throws before the login
                        // call, and the catch reports failure.
                        String access_token = ((JSONObject) obj).getString("access_token");
                        String unionId = ((JSONObject) obj).getString("unionid");
                        String openId = ((JSONObject) obj).getString("openid");
                        HashMap<String, String> additionalRequestParams = new HashMap<>();
                        additionalRequestParams.put("unionid", unionId);
                        additionalRequestParams.put("openid", openId);
                        loginWithThirdParyProvider(access_token, "wechat", additionalRequestParams);
                        // The view gets the first chance to handle the token; only when it returns
                        // false does the presenter run handleSSI itself.
                        if (!getSSILoginView().onSSITokenAquired("wechat", access_token)) {
                            handleSSI("wechat", access_token);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getSSILoginView().onSSIFailedToGetWechatAccount();
                    }
                } else {
                    getSSILoginView().onSSIFailedToGetWechatAccount();
                }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, code);
    }

    @Override
    protected void clearDefaults() {
        super.clearDefaults();
    }

    protected void loginGoogle() {

    }

    public void consumeIntent(Intent intent) {
        // A null intent is not passed to the WeChat API.
        if (intent != null) {
            wxApi.handleIntent(intent, this);
        } else
            System.out.print("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // RECEIVER_NOT_EXPORTED exists only from API 33, so older versions use a permission-based
        // registration instead.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(codeReceiver, new IntentFilter(filterAction), Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Only senders holding this app's signature permission reach the receiver.
            mContext.registerReceiver(codeReceiver, new IntentFilter(filterAction), mContext.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
        // so this depends on onCreate having run.
        mContext.unregisterReceiver(codeReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The request asks for the snsapi_userinfo scope with a fixed state value; the authorization
     * code comes back through codeReceiver.
     */
    public void starAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        wxApi.sendReq(req);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }
}
