// Replacement for an unserved library (com.xw.repo BubbleSeekBar), written from its callers in this
// app: a working seek bar (the platform SeekBar) that reports changes, the release position and the
// final position to an OnProgressChangedListener.
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {

  public interface OnProgressChangedListener {
    void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

    void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

    void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);
  }

  private OnProgressChangedListener listener;

  public BubbleSeekBar(Context context) {
    this(context, null);
  }

  public BubbleSeekBar(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.seekBarStyle);
  }

  public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
          // progressFloat always equals the int progress in this stub, while the library's own bar
          // passes a fractional value when it is set up with a float range.
          listener.onProgressChanged(BubbleSeekBar.this, progress, progress);
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
          int progress = getProgress();
          listener.getProgressOnActionUp(BubbleSeekBar.this, progress, progress);
          listener.getProgressOnFinally(BubbleSeekBar.this, progress, progress);
        }
      }
    });
  }

  public void setOnProgressChangedListener(OnProgressChangedListener listener) {
    this.listener = listener;
  }
}
