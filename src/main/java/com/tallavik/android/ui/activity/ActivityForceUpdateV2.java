/*
 * Screen that asks the user to update the app and opens a store page when the update button is
 * pressed. createIntent puts the app name, market URL and direct download URL into extras only
 * when each is non-empty. onCreate starts from defaults built from the package name and overrides
 * each one with any matching extra. On click it tries the market URL and falls back to the web URL
 * if starting that activity throws, for example when no app handles market: links.
 */
package com.tallavik.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.ui.R;

public class ActivityForceUpdateV2 extends AppCompatActivity {
    private View updateButton;

    AppCompatTextView textView;
    private String appName;
    private String marketUrl;
    private String directDownloadUrl;

    /**
     * Empty or null arguments are left out of the intent, so createIntent(ctx, null, "", url)
     * carries only the direct download URL.
     */
    public static Intent createIntent(Context context, String appName, String marketUrl, String directDownloadUrl) {
        Intent intent = new Intent(context, ActivityForceUpdateV2.class);
        if (!TextUtils.isEmpty(appName))
            intent.putExtra("appName", appName);

        if (!TextUtils.isEmpty(marketUrl))
            intent.putExtra("android_market_url", marketUrl);

        if (!TextUtils.isEmpty(directDownloadUrl))
            intent.putExtra("android_direct_download_url", directDownloadUrl);
        return intent;
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // Uses the localized label when labelRes is set; when labelRes is 0 it reads
        // nonLocalizedLabel instead.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_activity_force_update_v2);

        textView = findViewById(R.id.text);

// load default values
        String packageName = getPackageName();
        marketUrl = "market://details?id=" + packageName;
        directDownloadUrl = "https://play.google.com/store/apps/details?id=" + packageName;
        appName = getApplicationName(this);

// replace with the provided bundle values, if available
        if (getIntent() != null) {
            // Only keys that are present override the defaults. Because createIntent omits empty
            // values, those values fall back to the defaults built above.
            if (getIntent().hasExtra("android_market_url"))
                marketUrl = getIntent().getStringExtra("android_market_url");
            if (getIntent().hasExtra("android_direct_download_url"))
                directDownloadUrl = getIntent().getStringExtra("android_direct_download_url");
            if (getIntent().hasExtra("appName"))
                appName = getIntent().getStringExtra("appName");
        }

        textView.setText(getString(R.string.app_migrate_desc));

        updateButton = findViewById(R.id.update);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // startActivity throws ActivityNotFoundException when nothing can handle the
                    // market: URI, and the catch then opens the HTTPS URL instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(directDownloadUrl)));
                }
            }
        });
    }


}
