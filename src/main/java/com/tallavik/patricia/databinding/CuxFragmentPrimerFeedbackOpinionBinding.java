/*
 * Binds the feedback opinion layout. inflate loads the layout and hands its root to bind. bind
 * looks up six child views by id and keeps them in final fields, so callers reach them without
 * their own lookups. Every view is required: bind throws before any instance exists if one is
 * absent, so a returned instance never holds a null field. getRoot returns the ConstraintLayout
 * that bind was given.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.tallavik.patricia.R;

public final class CuxFragmentPrimerFeedbackOpinionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox cuxCbCheckboxSendLogFiles;

  @NonNull
  public final AppCompatTextView cuxDescriptionSendLogFiles;

  @NonNull
  public final TextInputEditText cuxEtOpinion;

  @NonNull
  public final FrameLayout cuxFlSendLogs;

  @NonNull
  public final AppCompatTextView cuxNoteSendLogFiles;

  @NonNull
  public final AppCompatTextView cuxTitleSendLogFiles;

  /**
   * Private, so bind is the only way to build one, and bind passes only views it has found.
   */
  private CuxFragmentPrimerFeedbackOpinionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox cuxCbCheckboxSendLogFiles,
      @NonNull AppCompatTextView cuxDescriptionSendLogFiles,
      @NonNull TextInputEditText cuxEtOpinion, @NonNull FrameLayout cuxFlSendLogs,
      @NonNull AppCompatTextView cuxNoteSendLogFiles,
      @NonNull AppCompatTextView cuxTitleSendLogFiles) {
    this.rootView = rootView;
    this.cuxCbCheckboxSendLogFiles = cuxCbCheckboxSendLogFiles;
    this.cuxDescriptionSendLogFiles = cuxDescriptionSendLogFiles;
    this.cuxEtOpinion = cuxEtOpinion;
    this.cuxFlSendLogs = cuxFlSendLogs;
    this.cuxNoteSendLogFiles = cuxNoteSendLogFiles;
    this.cuxTitleSendLogFiles = cuxTitleSendLogFiles;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CuxFragmentPrimerFeedbackOpinionBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CuxFragmentPrimerFeedbackOpinionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only supplies layout params and the root is attached by the
    // addView below. With attachToParent true and a null parent, that addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.cux_fragment_primer_feedback_opinion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CuxFragmentPrimerFeedbackOpinionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the exception names the first
      // one checked. For example, with both the description and the title gone, it reports
      // cux_description_send_log_files.
      id = R.id.cux_cb_checkbox_send_log_files;
      // findViewById searches rootView and its descendants. Assigning to a typed local casts the
      // result, so a view with this id but another class throws ClassCastException instead of the
      // missing-view error.
      MaterialCheckBox cuxCbCheckboxSendLogFiles = rootView.findViewById(id);
      if (cuxCbCheckboxSendLogFiles == null) {
        break missingId;
      }

      id = R.id.cux_description_send_log_files;
      AppCompatTextView cuxDescriptionSendLogFiles = rootView.findViewById(id);
      if (cuxDescriptionSendLogFiles == null) {
        break missingId;
      }

      id = R.id.cux_et_opinion;
      TextInputEditText cuxEtOpinion = rootView.findViewById(id);
      if (cuxEtOpinion == null) {
        break missingId;
      }

      id = R.id.cux_fl_send_logs;
      FrameLayout cuxFlSendLogs = rootView.findViewById(id);
      if (cuxFlSendLogs == null) {
        break missingId;
      }

      id = R.id.cux_note_send_log_files;
      AppCompatTextView cuxNoteSendLogFiles = rootView.findViewById(id);
      if (cuxNoteSendLogFiles == null) {
        break missingId;
      }

      id = R.id.cux_title_send_log_files;
      AppCompatTextView cuxTitleSendLogFiles = rootView.findViewById(id);
      if (cuxTitleSendLogFiles == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new CuxFragmentPrimerFeedbackOpinionBinding((ConstraintLayout) rootView,
          cuxCbCheckboxSendLogFiles, cuxDescriptionSendLogFiles, cuxEtOpinion, cuxFlSendLogs,
          cuxNoteSendLogFiles, cuxTitleSendLogFiles);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
