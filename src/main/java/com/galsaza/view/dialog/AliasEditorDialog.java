/*
 * Presents a text-entry dialog with a title, an edit field, and cancel and confirm buttons,
 * inflated from a layout and styled by ViewGroupUtils.applyStyle. Confirm trims the text,
 * dismisses the dialog, then passes the dialog and the text to the ConfirmListener. Cancel only
 * dismisses. dismiss() is overridden to hide the soft keyboard first, so every close that goes
 * through it also clears the keyboard.
 */
package com.galsaza.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.SmartSonix.R;
import com.galsaza.utils.ViewGroupUtils;

public class AliasEditorDialog extends Dialog {
    View contentView;
    TextView titleView;
    EditText editText;
    TextView confirmView;
    TextView cancelView;
    RelativeLayout rootLayout;
    public ConfirmListener listener;

    public AliasEditorDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        Window window = getWindow();
        // Android requires requestFeature() before setContentView(); calling it afterwards throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // set background to transparent
        window.setBackgroundDrawable(new ColorDrawable());
        setContentView(
                contentView = LayoutInflater.from(context).inflate(
                        R.layout.dlg_alias_editor_new, null));
        ViewGroupUtils.applyStyle((ViewGroup) contentView);
        titleView = (TextView) contentView
                .findViewById(R.id.vtitle);
        editText = (EditText) contentView
                .findViewById(R.id.valias);
        cancelView = (TextView) contentView
                .findViewById(R.id.vcancel);
        confirmView = (TextView) contentView
                .findViewById(R.id.vconfirm);
        rootLayout = (RelativeLayout) contentView
                .findViewById(R.id.content);
        // Single-line text whose sentences start with a capital letter.
        editText.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Input made only of whitespace becomes "" and is still delivered, so the listener
                // has to reject empty values itself.
                String text = editText.getText().toString()
                        .trim();
                // Dismissing before the callback means the keyboard is already hidden when the
                // listener runs.
                dismiss();
                if (listener != null) {
                    listener.onConfirm(AliasEditorDialog.this, text);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                    int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setTitleText(String value) {
        if (titleView != null) {
            titleView.setText(value);
        }
    }

    public void setCancelText(String value) {
        if (cancelView != null) {
            cancelView.setText(value);
        }
    }

    public void setConfirmText(String value) {
        if (confirmView != null) {
            confirmView.setText(value);
        }
    }

    public void setHint(String value) {
        if (editText != null) {
            editText.setHint(value);
        }
    }

    /**
     * A null value is ignored. For non-empty text the field takes focus and the cursor moves to
     * the end: for "Kitchen" the selection is set to 7.
     */
    public void setText(String value) {
        if (value != null) {
            editText.setText(value);
            if (value.length() > 0) {
                editText.requestFocus();
                editText.setSelection(value.length());
            }
        }
    }

    public void clearText() {
        editText.setText("");
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * The edit field's window token identifies the window whose keyboard is closed, whichever
     * context is passed in.
     */
    public void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden while the window, and so the field's token, is still attached.
        hideKeyboard(this.getContext());
        super.dismiss();
    }

    /**
     * The dialog is passed along so one listener can serve several dialogs.
     */
    public static interface ConfirmListener {
        public void onConfirm(Dialog dialog, String value);
    }

}
