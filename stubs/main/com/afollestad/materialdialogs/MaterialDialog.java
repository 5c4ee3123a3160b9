// Replacement for material-dialogs 0.9.x, whose only served build needs the pre-AndroidX support
// library, written from its callers in this app: a Builder for title, content, a single-choice
// list, a text input or a custom view, and Save/Cancel buttons, shown as a platform AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

public class MaterialDialog {

  public interface SingleButtonCallback {
    void onClick(MaterialDialog dialog, DialogAction which);
  }

  public interface ListCallbackSingleChoice {
    /** Returning true accepts the tapped item as the selection. */
    boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
  }

  public interface InputCallback {
    void onInput(MaterialDialog dialog, CharSequence input);
  }

  private final Builder builder;
  private final AlertDialog dialog;
  private final View customView;
  private final EditText inputView;
  private int selectedIndex;

  private MaterialDialog(final Builder b) {
    builder = b;
    selectedIndex = b.selectedIndex;
    AlertDialog.Builder ab = new AlertDialog.Builder(b.context);
    if (b.title != null) {
      ab.setTitle(b.title);
    }
    if (b.content != null) {
      ab.setMessage(b.content);
    }
    if (b.items != null) {
      // The callback runs on every tap and gets a null item view; material-dialogs passes the
      // item's view and, unless alwaysCallSingleChoiceCallback is set, calls it only when the
      // positive button is pressed. Returning false here only keeps the old getSelectedIndex
      // value, because the platform list still checks the tapped radio button.
      ab.setSingleChoiceItems(b.items, selectedIndex, (d, which) -> {
        if (b.listCallbackSingleChoice == null
            || b.listCallbackSingleChoice.onSelection(this, null, which, b.items[which])) {
          selectedIndex = which;
        }
      });
    }
    if (b.inputCallback != null) {
      inputView = new EditText(b.context);
      if (b.inputType != -1) {
        inputView.setInputType(b.inputType);
      }
      inputView.setHint(b.inputHint);
      inputView.setText(b.inputPrefill);
      ab.setView(inputView);
      customView = null;
    } else if (b.customViewRes != 0) {
      inputView = null;
      customView = LayoutInflater.from(b.context).inflate(b.customViewRes, null);
      if (b.wrapInScrollView) {
        ScrollView scroll = new ScrollView(b.context);
        scroll.addView(customView);
        ab.setView(scroll);
      } else {
        ab.setView(customView);
      }
    } else {
      inputView = null;
      customView = null;
    }
    if (b.positiveText != null) {
      ab.setPositiveButton(b.positiveText, (d, which) -> {
        if (inputView != null) {
          b.inputCallback.onInput(this, inputView.getText());
        }
        if (b.onPositive != null) {
          b.onPositive.onClick(this, DialogAction.POSITIVE);
        }
      });
    }
    if (b.negativeText != null) {
      ab.setNegativeButton(b.negativeText, null);
    }
    dialog = ab.create();
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }

  public View getCustomView() {
    return customView;
  }

  public Object getTag() {
    return builder.tag;
  }

  public static class Builder {
    private final Context context;
    private CharSequence title;
    private CharSequence content;
    private CharSequence[] items;
    private int selectedIndex = -1;
    private ListCallbackSingleChoice listCallbackSingleChoice;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private SingleButtonCallback onPositive;
    private int inputType = -1;
    private CharSequence inputHint;
    private CharSequence inputPrefill;
    private InputCallback inputCallback;
    private int customViewRes;
    private boolean wrapInScrollView;
    private Object tag;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder title(int titleRes) {
      return title(context.getText(titleRes));
    }

    public Builder title(CharSequence title) {
      this.title = title;
      return this;
    }

    public Builder content(CharSequence content) {
      this.content = content;
      return this;
    }

    public Builder items(int itemsRes) {
      this.items = context.getResources().getTextArray(itemsRes);
      return this;
    }

    public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
      this.selectedIndex = selectedIndex;
      this.listCallbackSingleChoice = callback;
      return this;
    }

    public Builder positiveText(int textRes) {
      this.positiveText = context.getText(textRes);
      return this;
    }

    public Builder negativeText(int textRes) {
      this.negativeText = context.getText(textRes);
      return this;
    }

    public Builder onPositive(SingleButtonCallback callback) {
      this.onPositive = callback;
      return this;
    }

    public Builder inputType(int type) {
      this.inputType = type;
      return this;
    }

    public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
      this.inputHint = hint;
      this.inputPrefill = prefill;
      this.inputCallback = callback;
      return this;
    }

    /**
     * Makes none of the checks material-dialogs makes, where customView throws
     * IllegalStateException if content, items or an input are already set; here an input dialog
     * takes the place of the layout.
     */
    public Builder customView(int layoutRes, boolean wrapInScrollView) {
      this.customViewRes = layoutRes;
      this.wrapInScrollView = wrapInScrollView;
      return this;
    }

    public Builder tag(Object tag) {
      this.tag = tag;
      return this;
    }

    public MaterialDialog show() {
      MaterialDialog dialog = new MaterialDialog(this);
      dialog.dialog.show();
      return dialog;
    }
  }
}
