/*
 * Shows open-source license text as HTML in a text view, appending the library's own default
 * license to any HTML the caller supplies in the softwareLicense extra. The darkTheme extra, which
 * defaults to true, chooses the background and text colors. The action bar home button goes back.
 */
package com.tallavik.android.ui.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.ui.R;

public class ActivitySoftwareLicenses extends AppCompatActivity {
    private View  softwareNoticeBackground;
    private AppCompatTextView textView;
    boolean darkTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_activity_license);

        textView = findViewById(R.id.text);
        softwareNoticeBackground = findViewById(R.id.bgSoftwareNotice);

        StringBuffer stringBuffer = new StringBuffer();

        String licenseStringHtml = getIntent().getStringExtra("softwareLicense");
        // Defaults to true, so only an explicit false switches to a transparent background and
        // dark text.
        darkTheme =    getIntent().getBooleanExtra("darkTheme",true);
        if(!darkTheme){
            softwareNoticeBackground.setBackgroundColor(getResources().getColor(R.color.transparent));
            textView.setTextColor(getResources().getColor(R.color.cux_v7_normal_text_color_dark));
        }

        String strDefaultLicense = getString(R.string.cux_open_source_license);

        // A missing or empty extra shows only the default license.
        if(TextUtils.isEmpty(licenseStringHtml)){
            stringBuffer.append(strDefaultLicense);

        } else {

            // The default license is inserted just before the closing html tag so it stays inside
            // the document. For example, "<html>A</html>" becomes "<html>A" followed by the
            // default text and then "</html>".
            if (licenseStringHtml.contains("</html>") || licenseStringHtml.contains("</HTML>")) {
                if(licenseStringHtml.contains("</html>")) {
                    stringBuffer.append(licenseStringHtml.replace("</html>", strDefaultLicense + "</html>"));
                }

                if(licenseStringHtml.contains("</HTML>")) {
                    stringBuffer.append(licenseStringHtml.replace("</HTML>", strDefaultLicense + "</HTML>"));
                }
                System.out.print("");
            } else {
                // With no closing html tag, the default license is simply appended after the
                // caller's text.
                stringBuffer.append(licenseStringHtml);
                stringBuffer.append(strDefaultLicense);
            }
        }

        // append adds to any text the layout already gave R.id.text rather than replacing it. API
        // 24 and above uses the flags overload of fromHtml; older versions use the single-argument
        // form.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.N) {
            // 2 is Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING
            textView.append(Html.fromHtml(stringBuffer.toString(), 2));
        } else {
            textView.append(Html.fromHtml(stringBuffer.toString()));
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            Drawable menuIcon;
            // Activity.getDrawable(int) exists only from API 21, so older versions load the arrow
            // through Resources.
            if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                menuIcon = getDrawable(R.drawable.abc_ic_ab_back_material);
            } else {
                menuIcon = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
            }
            // The back arrow is always tinted with the dark text color, whatever the darkTheme
            // extra says.
            menuIcon.setColorFilter(getResources().getColor(R.color.cux_v7_normal_text_color_dark), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(menuIcon);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up button behaves like Back, and returning true marks the event as handled.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
