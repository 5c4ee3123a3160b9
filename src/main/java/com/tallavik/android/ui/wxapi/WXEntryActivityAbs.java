/*
 * Receives callbacks from the WeChat open SDK and passes authorization results to the rest of the
 * app as a broadcast restricted to this package. onCreate builds the IWXAPI from the configured
 * app ID and hands it the launching intent, and onNewIntent does the same for later intents. The
 * SDK then calls onReq or onResp on this activity. Each response ends in a broadcast and finish().
 */
package com.tallavik.android.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public abstract class WXEntryActivityAbs extends Activity implements IWXAPIEventHandler
{
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set in onCreate; onNewIntent uses it without a null check, so it relies on onCreate having
     * run first.
     */
    private IWXAPI api;

    private void handleGetMessage()
    {
        Log.e("wechat","gotogetmsg");
    }

    private void handleShowMessage(ShowMessageFromWX.Req req)
    {
        logEvent("gotomessage:" + req.toString());
    }

    // Posts an empty task to the main thread; the message itself is not used
    private void logEvent(final String str)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        api = WXAPIFactory.createWXAPI(this,ConfigurationHelper.getInstance(this).getString("KEY_STRING_WECHAT_ID"), false);
        try
        {
            Intent intent = getIntent();
            // An exception here is printed and the activity stays open, because finish() is
            // reached only through onResp.
            api.handleIntent(intent,this);

        }
        catch (Exception e)
        {
           e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one the activity
        // started with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq baseReq) {
        logEvent("request:" + baseReq.toString());
        // Type 3 goes to handleGetMessage, type 4 is cast to ShowMessageFromWX.Req, and any other
        // type is ignored.
        int type = baseReq.getType();
        if (type != 3) {
            if (type == 4) {
                handleShowMessage((ShowMessageFromWX.Req) baseReq);
                return;
            }
            return;
        }
        handleGetMessage();
    }

    @Override
    public void onResp(BaseResp baseResp)
    {
        logEvent("response code:" + baseResp.errCode);
        switch (baseResp.errCode)
        {
            case 0:
            case 1:
            {
                Bundle bundle = new Bundle();
                baseResp.toBundle(bundle);
                logEvent("responseBundle:" + bundle.toString());
                String code = bundle.getString("_wxapi_sendauth_resp_token");
                // The "code" extra is attached only when the token is non-empty; otherwise
                // receivers get the same action without it, as in the default branch.
                if (!TextUtils.isEmpty(code))
                {
                    Intent intent = new Intent("com.tallavik.android.auth.certificate.FILTER");
                    intent.setPackage(getPackageName());
                    intent.putExtra("code",code);
                    sendBroadcast(intent);
                }
                else
                {
                    sendBroadcast(new Intent("com.tallavik.android.auth.certificate.FILTER").setPackage(getPackageName()));
                }
                break;
            }
            default:
            {
                sendBroadcast(new Intent("com.tallavik.android.auth.certificate.FILTER").setPackage(getPackageName()));
            }
        }
        // Runs for every error code, so the activity closes after a single response.
        finish();
    }


}
