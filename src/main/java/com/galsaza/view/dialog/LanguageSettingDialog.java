/*
 * Shows a modal picker offering English or Chinese, with cancel and confirm buttons. The back key
 * and outside touches do not close it, and neither button dismisses it, so closing is up to the
 * listener. setLanguage() preselects a radio button. Confirm reports "en_us" or "zh_cn" depending
 * on the checked button, and cancel reports onCancel.
 */
package com.galsaza.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.theme.DrawableUtils;
import com.galsaza.SmartSonix.R;
import com.galsaza.utils.ViewGroupUtils;

/**
 * setLanguage() calls toUpperCase() without a Locale; this suppresses the matching lint warning.
 */
@SuppressLint("DefaultLocale")
public class LanguageSettingDialog extends Dialog {

    private Context context = null;
    private String language = "";

    TextView titleView;
    Button cancelButton;
    Button confirmButton;
    RadioGroup languageGroup;
    RadioButton englishButton;
    RadioButton chineseButton;

    public LanguageSettingDialog(Context context) {
        super(context);
        this.context = context;
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // Must come before setContentView(), which runs last in this constructor.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background leaves only the layout's own shapes visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(createContentView());
    }

    /**
     * The views already exist, because the constructor creates them. Example: "en_US" uppercases
     * to "EN_US" and checks English; any other string, including "", checks Chinese. A null
     * argument throws NullPointerException at toUpperCase().
     */
    public void setLanguage(String lan) {
        this.language = lan;
        if (this.language.toUpperCase().contains("EN_US")) {
            englishButton.setChecked(true);
            chineseButton.setChecked(false);
        } else {
            englishButton.setChecked(false);
            chineseButton.setChecked(true);
        }
    }

    public void setTitleText(String value) {
        if (titleView != null) {
            titleView.setText(value);
        }
    }

    private View createContentView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dlg_device_language_setting, null);
        ViewGroupUtils.applyStyle((ViewGroup) view);
        titleView = (TextView) view.findViewById(R.id.vtitle);
        cancelButton = (Button) view.findViewById(R.id.lan_cancel);
        confirmButton = (Button) view.findViewById(R.id.lan_confirm);
        languageGroup = (RadioGroup) view.findViewById(R.id.lan_group);
        englishButton = (RadioButton) view.findViewById(R.id.lan_group_en);
        chineseButton = (RadioButton) view.findViewById(R.id.lan_group_ch);

        cancelButton.setText(DrawableUtils.getLocalizedString("devicelist_Cancel"));
        confirmButton.setText(DrawableUtils.getLocalizedString("devicelist_Confirm"));
        englishButton.setText(DrawableUtils.getLocalizedString("content_English"));
        chineseButton.setText(DrawableUtils.getLocalizedString("content_Chinese"));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If neither button is checked, or no listener is set, nothing is reported and the
                // dialog stays open.
                if (listener != null) {
                    if (englishButton.isChecked()) {
                        listener.onConfirm(LanguageSettingDialog.this, "en_us");
                    } else if (chineseButton.isChecked()) {
                        listener.onConfirm(LanguageSettingDialog.this, "zh_cn");
                    }
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(LanguageSettingDialog.this);
                }
            }
        });

        return view;
    }

    /**
     * Read only when a button is clicked, so setListener() may be called at any time before that.
     */
    LanguageSettingListener listener;

    public void setListener(LanguageSettingListener listener) {
        this.listener = listener;
    }

    public static interface LanguageSettingListener {
        public void onConfirm(Dialog dialog, String value);

        public void onCancel(Dialog dialog);
    }

}
