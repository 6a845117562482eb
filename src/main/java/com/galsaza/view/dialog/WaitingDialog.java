/*
 * Shows a modal spinner with an optional label. setMessage only stores the text and colour; show()
 * writes them to the label and starts rotating the loading image, and dismiss() clears that
 * animation. The first Dialog.show() runs onCreate, so the views exist before updateLabel and
 * startSpinning use them. The back key is swallowed and outside touches are ignored, so user input
 * cannot close the dialog.
 */
package com.galsaza.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import app.ThemeColors;
import app.ThemeState;

import com.theme.DrawableUtils;
import com.theme.ViewUtils;
import com.galsaza.SmartSonix.R;
import com.galsaza.app.WAApplication;

/**
 * 等待对话框
 */
public class WaitingDialog extends Dialog {
    Context context;
    private int defaultColor = ThemeColors.mainAccent;
    Resources resources = WAApplication.instance.getResources();
    TextView label;
    ImageView loadingView;
    private String message = "";
    private int textColor = ThemeColors.tabUnselectedColor;

    public WaitingDialog(Context contex, int theme) {
        super(contex, theme);
        context = contex;
    }

    /* 自定义方法 */
    public void setMessage(String msg, int textClr) {
        // The stored values reach the label only at the next show(), so calling this while the
        // dialog is up changes nothing on screen.
        message = msg;
        textColor = textClr;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_waiting_new_window);
        setCanceledOnTouchOutside(false);
        findViews();
        initEmpty();
        initLoading();
    }

    public void show() {
        super.show();
        updateLabel();
        startSpinning();
    }

    private void updateLabel() {
        if (label != null) {
            ViewUtils.setText(label, message, 0);
            label.setTextColor(this.textColor);
        }
    }

    public void dismiss() {
        super.dismiss();
        stopSpinning();
    }

    private void startSpinning() {
        // Pivots at the image's centre (0.5 of its own width and height) and turns 360 degrees
        // every 2500 ms at a constant speed. The repeat count of Integer.MAX_VALUE keeps it
        // turning until dismiss() clears it.
        RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setRepeatMode(-1);
        anim.setRepeatCount(Integer.MAX_VALUE);
        anim.setDuration(2500);
        anim.setInterpolator(new LinearInterpolator());
        loadingView.startAnimation(anim);
    }

    private void stopSpinning() {
        // The null checks let dismiss() run before onCreate has found the views, or when no
        // animation is running.
        if (loadingView != null && loadingView.getAnimation() != null) {
            loadingView.clearAnimation();
        }
    }

    private void findViews() {
        loadingView = (ImageView) findViewById(R.id.iv_loading);
        label = (TextView) findViewById(R.id.tv_label1);
    }

    private void initEmpty() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initLoading() {
        loadSpinnerImage();
    }
    private void loadSpinnerImage() {
        // When useSpinnerImage is off, or the tinted drawable is null, the image from the layout
        // stays.
        if (ThemeState.useSpinnerImage) {
            Drawable img = DrawableUtils.getDrawable(WAApplication.instance, 0, "setup_loading");
            img = DrawableUtils.tintDrawable(WAApplication.instance, img, ThemeColors.accentTint);
            if (img != null && loadingView != null) {
                loadingView.setImageDrawable(img);
            }
        }
    }

}
