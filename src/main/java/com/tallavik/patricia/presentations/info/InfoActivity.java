/*
 * Shows details of the current controller and opens the about and FAQ screens. onCreate injects
 * dependencies, binds views, wires both buttons and gets a UserProfileViewModel. It then observes
 * two LiveData streams from it: connection state shows or hides the product panel, and the
 * controller response fills the name, firmware and status texts. A broadcast whose action ends in
 * ".FINISH_ACT" closes the screen from elsewhere; the receiver and the view bindings are released
 * in onDestroy.
 */
package com.tallavik.patricia.presentations.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tallavik.android.ui.activity.WebViewActivity;
import com.tallavik.patricia.R;
import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.model.Controller;
import com.tallavik.patricia.model.enums.ConnectionState;
import com.tallavik.patricia.presentations.about.AboutActivity;
import com.tallavik.patricia.presentations.user.UserProfileViewModel;
import com.tallavik.patricia.viewmodel.UserProfileViewModelFactory;

import dagger.android.AndroidInjection;

import javax.inject.Inject;
import javax.inject.Named;

public class InfoActivity extends AppCompatActivity {

    private Unbinder butterKnifeUnbinder;
    /**
     * True between onStop and the next onStart, false while the screen is started.
     */
    private boolean stopped;
    //UI references
    @BindView(R.id.productName)
    TextView tvProductName;
    @BindView(R.id.status)
    TextView tvStatus;
    @BindView(R.id.firmware)
    TextView tvFirmware;
    /**
     * Product panel: shown on CONNECTED, hidden on DISCONNECTED or when the controller load fails.
     */
    @BindView(R.id.product_btn)
    LinearLayout layout;
    /**
     * Not bound by ButterKnife; looked up with findViewById in onCreate.
     */
    RelativeLayout faqButton;
    RelativeLayout aboutButton;
    //ViewModels
    UserProfileViewModel viewModel;
    //Factory
    @Inject
    UserProfileViewModelFactory viewModelFactory;
    /**
     * The "FAQ" qualifier picks which String binding fills this; the FAQ button opens it in a web
     * view.
     */
    @Inject
    @Named("FAQ")
    String faqUrl;
    Observer<ConnectionState> connectionStateObserver = state -> showConnectionState(state);
    /**
     * Registered in onCreate for the action "<package name>.FINISH_ACT"; on receipt it acts as if
     * Back were pressed.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills viewModelFactory and faqUrl, so it must run before the ViewModel is requested
        // below.
        AndroidInjection.inject(this);

        setContentView(R.layout.activity_info);

        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(finishReceiver, new IntentFilter(getPackageName() + ".FINISH_ACT"));

        // Must follow setContentView, since the bound views are looked up in the window's view
        // tree.
        butterKnifeUnbinder = ButterKnife.bind(this, this);

        //Initialize UI components
        aboutButton = findViewById(R.id.about_btn);
        faqButton = findViewById(R.id.faq_btn);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getString(R.string.info));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Attach listeners
        aboutButton.setOnClickListener(v -> openAboutScreen(v));
        faqButton.setOnClickListener(v -> openFaqScreen(v));

        //Initialize VM
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(UserProfileViewModel.class);
        viewModel.onCreate();
        //Attach observers
        viewModel.getConnectionStateMutableLiveData().observe(this, connectionStateObserver);
        viewModel.observeConnectionState();
        viewModel.getControllerLiveData().observe(this, response -> handleControllerResponse(response));
        viewModel.getController();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
        if (butterKnifeUnbinder != null) {
            butterKnifeUnbinder.unbind();
        }
    }

    /**
     * Any state other than CONNECTED or DISCONNECTED leaves the panel's visibility as it is.
     */
    private void showConnectionState(ConnectionState state) {
        switch (state) {
            case CONNECTED:
                layout.setVisibility(View.VISIBLE);
                break;
            case DISCONNECTED:
                layout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void openAboutScreen(View v) {
        try {
            // Reads this app's own version name for the about screen's label; if the lookup or
            // start throws, the exception is caught and nothing opens.
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            AboutActivity.start(this, String.format(getString(R.string.version_no), pInfo.versionName));
        }
        catch (Exception e) {}
    }

    private void openFaqScreen(View v) {
        openWebView(getString(R.string.faq), faqUrl);
    }

    private void handleControllerResponse(Response response) {
        // Only SUCCESS and ERROR change views; other statuses leave them as they are.
        switch (response.status) {
            // The name label adds the last five characters of the address, so name "Unit" with an
            // address ending "EE:FF" shows "Unit [EE:FF]". The address must have at least five
            // characters or substring throws.
            case SUCCESS:
                //Display data
                tvProductName.setText(SpannableString.valueOf(((Controller) response.data).displayName +
                        " [" + ((Controller) response.data).address.substring((((Controller) response.data).address.length() - 5)) + "]"));
                tvFirmware.setText(SpannableString.valueOf(getString(R.string.firmware) + " v" + ((Controller) response.data).firmwareVersion));

                // When disconnected the text is empty, so the red span covers zero characters and
                // the status shows blank; when connected, the accent colour covers the whole word.
                SpannableString spanString = new SpannableString(viewModel.isControllerConnected() ? getString(R.string.connected) :"");
                if (viewModel.isControllerConnected()) {
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.accent)), 0, spanString.length(), 0);
                } else {
                    spanString.setSpan(new ForegroundColorSpan(Color.RED), 0, spanString.length(), 0);
                }

                tvStatus.setText(spanString);
                break;
            case ERROR:
                layout.setVisibility(View.GONE);
                break;
        }
    }

    private void openWebView(String title, String url) {
        WebViewActivity.startActivity(this, title, url, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }
}
