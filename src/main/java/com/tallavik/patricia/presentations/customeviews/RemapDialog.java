/*
 * Shows the targets that the named button can be remapped to and reports the chosen one. The
 * constructor stores the button name and its current code. onCreate picks one of two layouts from
 * ControllerTypeState.INSTANCE.isNewUI(), looks up every target view and wires each to report its
 * constant through RemapListener and close the dialog. It then highlights the current target. The
 * dialog keeps no result itself; only the listener learns the choice.
 */
package com.tallavik.patricia.presentations.customeviews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.tallavik.patricia.R;
import com.tallavik.patricia.common.ControllerTypeState;

public class RemapDialog extends Dialog {

    /**
     * Each constant is the code a target view sends through RemapListener.onClick and that
     * selectButton matches; values run 32–35, 36–41, 44–47 and 52–56, and Disable (0) is what the
     * disable button sends.
     */
    public static final int Cross = 32;
    public static final int Circle = 33;
    public static final int Square = 34;
    public static final int Triangle = 35;

    public static final int Left1 = 36;
    public static final int Right1 = 37;
    public static final int Left2 = 38;
    public static final int Right2 = 39;
    public static final int Left3 = 40;
    public static final int Right3 = 41;

    public static final int Up = 44;
    public static final int Down = 45;
    public static final int Left = 46;
    public static final int Right = 47;

    public static final int Share = 52;
    public static final int Options = 53;
    public static final int Left_Clutch = 55;
    /**
     * Duo_Clutch takes 54, between Options and Left_Clutch, so these three are not declared in
     * value order.
     */
    public static final int Duo_Clutch = 54;
    public static final int Right_Clutch = 56;

    public static final int Disable = 0;

    /**
     * Assigned in onCreate and null before it, so selectButton must only run after the lookups
     * there.
     */
    ImageButton squareButton, triangleButton, circleButton, crossButton;
    ImageButton leftButton, upButton, rightButton, downButton;
    ImageButton l1Button, l2Button, r1Button, r2Button, l3Button, r3Button;
    ImageButton optionsButton, shareButton;
    ImageButton duoClutchButton, leftClutchButton, rightClutchButton;
    /**
     * Each clutch target is a whole layout; the layout and the button inside it send the same
     * code, but only the layout is highlighted.
     */
    RelativeLayout leftClutchLayout, duoClutchLayout, rightClutchLayout;
    RemapListener remapListener;
    private final String buttonName;
    /**
     * Code of the current target; the constructor always overwrites the -1 default.
     */
    private int keyCode = -1;

    /**
     * Only stores values; views are looked up in onCreate because the content view is not set
     * until then.
     */
    public RemapDialog(@NonNull Context context, String buttonName, int keyCode, RemapListener remapListener) {

        super(context, R.style.Base_Theme_AppTheme_blue);
        this.keyCode = keyCode;
        this.buttonName = buttonName;
        init(remapListener);
    }

    /**
     * Highlights at most one target. Example: 38 is Left2, so l2Button is selected; 55 selects
     * leftClutchLayout, not leftClutchButton. Codes with no case, such as 0 or -1, select nothing.
     */
    private void selectButton(int keyCode) {
        switch (keyCode) {
            case Cross:
                crossButton.setSelected(true);
                break;
            case Circle:
                circleButton.setSelected(true);
                break;
            case Square:
                squareButton.setSelected(true);
                break;
            case Triangle:
                triangleButton.setSelected(true);
                break;
            case Left1:
                l1Button.setSelected(true);
                break;
            case Right1:
                r1Button.setSelected(true);
                break;
            case Left2:
                l2Button.setSelected(true);
                break;
            case Right2:
                r2Button.setSelected(true);
                break;
            case Left3:
                l3Button.setSelected(true);
                break;
            case Right3:
                r3Button.setSelected(true);
                break;
            case Up:
                upButton.setSelected(true);
                break;
            case Down:
                downButton.setSelected(true);
                break;
            case Left:
                leftButton.setSelected(true);
                break;
            case Right:
                rightButton.setSelected(true);
                break;
            case Share:
                shareButton.setSelected(true);
                break;
            case Options:
                optionsButton.setSelected(true);
                break;
            case Left_Clutch:
                leftClutchLayout.setSelected(true);
                break;
            case Duo_Clutch:
                duoClutchLayout.setSelected(true);
                break;
            case Right_Clutch:
                rightClutchLayout.setSelected(true);
                break;
        }
    }

    /**
     * Public, so a caller can replace the listener after construction. It must be non-null before
     * any target is clicked, or onClick throws NullPointerException.
     */
    public void init(RemapListener remapListener) {
        this.remapListener = remapListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both layouts must provide every id looked up below; a missing view makes findViewById
        // return null and the next call throw.
        if (ControllerTypeState.INSTANCE.isNewUI()) {
            setContentView(R.layout.dialog_remap);
            Toolbar toolbar = findViewById(R.id.toolbar);
            TextView tv = toolbar.findViewById(R.id.toolbar_title);
            // The button name fills the format argument of remap_button, here in the toolbar
            // title.
            tv.setText(getContext().getString(R.string.remap_button, buttonName));
            ImageButton btnClose = toolbar.findViewById(R.id.btn_close);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing only dismisses; the listener is not called, so the caller's mapping
                    // stays as it was.
                    dismiss();
                }
            });
        } else {
            setContentView(R.layout.dialog_remap2);
            Toolbar toolbar = findViewById(R.id.toolbar);
            // The older layout closes through the toolbar's navigation icon instead of a button.
            toolbar.setNavigationIcon(R.drawable.close_button);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
        TextView TvButton = findViewById(R.id.textView);
        // Both layouts also show the same formatted text in this view.
        TvButton.setText(getContext().getString(R.string.remap_button, buttonName));
        Button DisableButton = findViewById(R.id.btn_disable);
        DisableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here and for Square, dismiss runs before the callback; every other target calls
                // the listener first and dismisses after.
                dismiss();
                // Sends 0, which no target constant uses, so the caller can tell a disable press
                // apart.
                remapListener.onClick(Disable);
            }
        });
        squareButton = findViewById(R.id.btn_square);
        squareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                remapListener.onClick(Square);
            }
        });
        triangleButton = findViewById(R.id.btn_triangle);
        triangleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remapListener.onClick(Triangle);
                dismiss();
            }
        });
        circleButton = findViewById(R.id.btn_circle);
        circleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remapListener.onClick(Circle);
                dismiss();
            }
        });
        crossButton = findViewById(R.id.btn_cross);
        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remapListener.onClick(Cross);
                dismiss();
            }
        });
        leftButton = findViewById(R.id.btn_left);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                remapListener.onClick(Left);
                dismiss();
            }
        });
        upButton = findViewById(R.id.btn_up);
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remapListener.onClick(Up);
                dismiss();
            }
        });
        rightButton = findViewById(R.id.btn_right);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remapListener.onClick(Right);
                dismiss();
            }
        });
        downButton = findViewById(R.id.btn_down);
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remapListener.onClick(Down);
                dismiss();
            }
        });
        l1Button = findViewById(R.id.btn_l1);
        l1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remapListener.onClick(Left1);
                dismiss();
            }
        });
        l2Button = findViewById(R.id.btn_l2);
        l2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remapListener.onClick(Left2);
                dismiss();
            }
        });
        r1Button = findViewById(R.id.btn_r1);
        r1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remapListener.onClick(Right1);
                dismiss();
            }
        });
        r2Button = findViewById(R.id.btn_r2);
        r2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remapListener.onClick(Right2);
                dismiss();
            }
        });
        l3Button = findViewById(R.id.btn_l3);
        l3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remapListener.onClick(Left3);
                dismiss();
            }
        });
        r3Button = findViewById(R.id.btn_r3);
        r3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remapListener.onClick(Right3);
                dismiss();
            }
        });
        shareButton = findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remapListener.onClick(Share);
                dismiss();
            }
        });
        optionsButton = findViewById(R.id.btn_options);
        optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remapListener.onClick(Options);
                dismiss();
            }
        });

        // Click listeners sit on both the clutch layout and its inner button, so a tap on either
        // sends the same code.
        leftClutchLayout = findViewById(R.id.left_clutch);
        leftClutchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remapListener.onClick(Left_Clutch);
                dismiss();
            }
        });
        leftClutchButton = findViewById(R.id.btn_leftclutch);
        leftClutchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remapListener.onClick(Left_Clutch);
                dismiss();
            }
        });
        duoClutchLayout = findViewById(R.id.duo_clutch);
        duoClutchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remapListener.onClick(Duo_Clutch);
                dismiss();
            }
        });
        duoClutchButton = findViewById(R.id.btn_duoclutch);
        duoClutchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remapListener.onClick(Duo_Clutch);
                dismiss();
            }
        });
        rightClutchLayout = findViewById(R.id.right_clutch);
        rightClutchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remapListener.onClick(Right_Clutch);
                dismiss();
            }
        });
        rightClutchButton = findViewById(R.id.btn_rightclutch);
        rightClutchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remapListener.onClick(Right_Clutch);
                dismiss();
            }
        });
        // Runs last because it needs every view assigned above.
        selectButton(keyCode);
    }

    /**
     * Receives either one of the target constants above or Disable.
     */
    public interface RemapListener {
        void onClick(int keyCode);
    }
}
