/*
 * Collects a feedback comment and a category chosen from a radio group and hands them to a
 * FeedbackPresenter for validation and submission. Every comment edit, every category change and
 * the end of onCreate re-run the presenter's validation with the current text and checked radio
 * id. The presenter drives the screen back through the FeedbackView callbacks for the submit
 * button, the progress bar and the no-network snackbar.
 */
package com.tallavik.android.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.tallavik.android.core.Feedback;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.presenter.FeedbackPresenter;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.FeedbackView;

public class FeedbackActivity extends BaseActivity implements FeedbackView, View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextWatcher {
    private static final String tag = FeedbackActivity.class.getSimpleName();

    private Button submitButton;
    private FeedbackPresenter presenter;
    private ProgressBar progressBar;
    private EditText commentField;
    private RadioGroup categoryGroup;

    /**
     * Both category fields stay null until onCheckedChanged first runs; onClick passes whatever
     * they hold at that moment.
     */
    private Feedback.Category category;
    private String categoryLabel;
    /**
     * Holds the trimmed text of the most recent submit.
     */
    private String submittedComment;

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field itself rather than s, so validation always sees the full current text
        // together with the checked radio id.
        presenter.validateFeedback(commentField.getText().toString(), categoryGroup.getCheckedRadioButtonId());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void disableEditText() {
    }

    @Override
    public void disableSubmitButton() {
        submitButton.setEnabled(false);
    }

    @Override
    public void enableSubmitButton() {
        submitButton.setEnabled(true);
    }

    @Override
    protected Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void noNetwork() {
        UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id
                .content));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only radio0 and radio2 are matched explicitly. Every other id falls to BUG_REPORT,
        // including -1, which a RadioGroup reports when it is cleared. For example, checking
        // radio2 gives GENERAL with the "other" label.
        if (checkedId == R.id.radio0) {
            category = Feedback.Category.FEATURE_REQUEST;
            categoryLabel = getString(R.string.cux_feedback_i_have_suggestion);
        } else if (checkedId == R.id.radio2) {
            category = Feedback.Category.GENERAL;
            categoryLabel = getString(R.string.cux_feedback_other);
        } else {
            category = Feedback.Category.BUG_REPORT;
            categoryLabel = getString(R.string.cux_feedback_i_have_problem);
        }

        presenter.validateFeedback(commentField.getText().toString(), categoryGroup.getCheckedRadioButtonId());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            // Surrounding whitespace is trimmed before submitting. For example, "  slow sync \n"
            // is sent as "slow sync".
            submittedComment = commentField.getText().toString().trim();
            presenter.submitFeedback(category, categoryLabel, submittedComment, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_activity_feedback);
        initToolbar();   // the action bar used below is the layout's toolbar, otherwise set only in onStart

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        submitButton = findViewById(R.id.btnSubmit);

        // The presenter must exist before the listeners below are registered, because each of
        // their callbacks calls it.
        presenter = new FeedbackPresenter(this, this);
        progressBar = findViewById(R.id.pgBar);

        categoryGroup = findViewById(R.id.radioGroup1);
        commentField = findViewById(R.id.etComment);

        submitButton.setOnClickListener(this);
        categoryGroup.setOnCheckedChangeListener(this);
        commentField.addTextChangedListener(this);

        // Validates once before any user input, so the submit button's first state matches the
        // field's initial empty text.
        presenter.validateFeedback(commentField.getText().toString(), categoryGroup.getCheckedRadioButtonId());
    }

    @Override
    protected void onLoggedOut() {
        // Finishing here removes this screen from the back stack after the start screen is
        // launched.
        startActivity(IntentFactory.createStartIntent(this));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item is the up arrow enabled in onCreate, so tapping it behaves like the
            // back key.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onShowFeedbackAlertDialog() {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }
}
