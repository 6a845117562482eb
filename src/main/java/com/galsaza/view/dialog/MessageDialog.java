/*
 * Builds a themed message dialog with either one confirm button or a cancel/option pair, and
 * styles it from its fields. Dialog.show() runs onCreate once, which inflates the layout, finds
 * the views, installs click forwarders and calls applyStyle. The public setters work on those
 * views, so they need to come after show(). Clicks go to confirmListener or buttonListener as they
 * stand at click time, so listeners can be set at any point. setBackgroundStyle runs applyStyle
 * again, which restyles every view from the fields.
 */
package com.galsaza.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ThemeState;

import com.galsaza.SmartSonix.R;
import com.galsaza.app.WAApplication;
import com.galsaza.utils.StringUtils;

/**
 * 自定义消息对话框
 */
public class MessageDialog extends Dialog {
    private LinearLayout twoButtonLayout;
    public TextView titleView;
    public TextView messageView;

    private View topDivider, bottomDivider, splitDivider;
    private LinearLayout contentLayout;
    private Resources resources = null;

    /**
     * {@link Button} 对象,消息对话框点击的按钮
     */
    public Button messageButton;
    public Button cancelButton;
    public Button optionButton;
    private View.OnClickListener confirmListener;
    private ButtonListener buttonListener;

    /**
     * The defaults here are resource IDs. applyStyle() resolves them through resources. Only
     * cancelColor and optionColor hold colour values, as their setters take colour values.
     */
    private int backgroundRes = R.drawable.dialog_message;

    // 各种样式
    private int titleColor = R.color.black;
    private int titleSize = R.dimen.font_20;
    private boolean titleBold = true;

    private int messageColor = R.color.black;
    private int messageSize = R.dimen.font_16;
    private boolean messageBold = false;

    /**
     * applyStyle applies messageButtonColor on every run. A colour given through
     * setMessageButtonTextColor is therefore lost if setBackgroundStyle runs afterwards.
     */
    private int messageButtonColor = R.color.blue;
    private int messageButtonSize = R.dimen.font_20;
    private boolean messageButtonBold = true;
    private int messageButtonBackground = R.drawable.iheart_button_5_select;

    private int cancelColor = WAApplication.instance.getResources().getColor(R.color.blue);
    private int cancelSize = R.dimen.font_20;
    private boolean cancelBold = true;
    private int cancelBackground = R.drawable.iheart_button_6_select;

    private int optionColor = WAApplication.instance.getResources().getColor(R.color.blue);
    private int optionSize = R.dimen.font_20;
    private boolean optionBold = true;
    private int optionBackground = R.drawable.iheart_button_7_select;

    /**
     * Only 2 changes anything, in applyInitialMode. The default 1 leaves the bold flags as
     * declared.
     */
    private int mode = 1;

    /**
     * Receives clicks from the two-button row. Each method fires only for its own button.
     */
    public interface ButtonListener {
        void onCancelClick();

        void onOptionClick();
    }

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // resources must be set before applyStyle resolves IDs through it. findViews must run
        // before setupClickListeners and applyStyle, which use the views. applyInitialMode comes
        // before applyStyle so that its bold flags are the ones drawn.
        resources = WAApplication.instance.getResources();
        setContentView(getLayoutId());
        findViews();
        setupClickListeners();
        applyInitialMode();
        applyStyle();
    }

    private int getLayoutId() {
        // Both layouts must hold every id that findViews looks up. findViews calls setText on
        // titleView and messageView right away, and that throws if either view is null.
        if (ThemeState.isZoloTheme) {
            return R.layout.message_dialog_layout_zolo;
        }
        return R.layout.message_dialog_layout;
    }

    private void findViews() {
        titleView = (TextView) findViewById(com.baidu.duer.sdk.R.id.title);

        messageView = (TextView) findViewById(R.id.message);
        messageButton = (Button) findViewById(R.id.btn_message_dlg);

        twoButtonLayout = (LinearLayout) findViewById(R.id.layout_two_btn);
        cancelButton = (Button) findViewById(R.id.vcancel);
        optionButton = (Button) findViewById(R.id.voption);

        topDivider = (View) findViewById(R.id.vline1);
        bottomDivider = (View) findViewById(R.id.vline2);
        splitDivider = (View) findViewById(R.id.split);
        contentLayout = (LinearLayout) findViewById(R.id.linearLayout1);

        // Clearing both texts keeps a title or message that was never set blank, instead of
        // showing text from the layout.
        titleView.setText("");
        messageView.setText("");
    }

    /**
     * 处理按钮点击
     */
    private void setupClickListeners() {
        // Each forwarder reads its listener field when clicked, so listeners set after onCreate
        // still take effect.
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onCancelClick();
                }
            }
        });

        optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onOptionClick();
                }
            }
        });
    }

    /**
     * 根据模式设置初始按钮样式
     */
    private void applyInitialMode() {
        // Mode 2 moves the bold from the option button to the message text. Any other value,
        // including the default 1, leaves both flags alone.
        if (mode != 1 && mode == 2) {
            optionBold = false;
            messageBold = true;
        }
    }

    /**
     * 设置背景样式
     * 
     * @param buttonType 样式类型
     */
    public void setBackgroundStyle(int buttonType) {
        // 1 picks dlg_msg_bg for the window, cancel and option backgrounds; any other value picks
        // dialog_message. The message button keeps its background. Under the Zolo theme,
        // applyStyle overwrites all three at once, so this choice only shows outside that theme.
        if (buttonType == 1) {
            cancelBackground = R.drawable.dlg_msg_bg;
            backgroundRes = R.drawable.dlg_msg_bg;
            optionBackground = R.drawable.dlg_msg_bg;
        } else {
            cancelBackground = R.drawable.dialog_message;
            backgroundRes = R.drawable.dialog_message;
            optionBackground = R.drawable.dialog_message;
        }
        // applyStyle uses contentLayout and the buttons that onCreate finds, so this must not run
        // before show().
        applyStyle();
    }

    /**
     * 将当前样式应用到所有UI元素
     */
    private void applyStyle() {
        // The Zolo branch rewrites the fields themselves, not just the views. On every later run
        // the theme values win, including a cancelColor or optionColor set through
        // setCancelTextColor or setOptionTextColor.
        if (ThemeState.isZoloTheme) {
            messageButtonBackground = R.drawable.shape_alexalanguage_dlg_btn_zolo;
            cancelBackground = R.color.transparent;
            optionBackground = R.color.transparent;
            titleColor = R.color.color_2C2827;
            messageColor = R.color.color_2C2827;
            cancelColor = resources.getColor(R.color.color_2C2827);
            optionColor = resources.getColor(R.color.color_2C2827);
            backgroundRes = R.drawable.shape_alexalanguage_dlg;
            titleBold = false;
            messageBold = false;
            cancelBold = false;
            optionBold = false;
            messageButtonBold = false;
        }
        // 窗口背景
        this.getWindow().setBackgroundDrawableResource(backgroundRes);
        // The window and the content layout get the same drawable, so the content area matches the
        // window background.
        contentLayout.setBackgroundResource(backgroundRes);
        // 标题
        titleView.setTextColor(resources.getColor(titleColor));
        // Sizes are set in raw pixels from getDimensionPixelSize, so the dimension's own unit is
        // converted once and not scaled again as sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(titleSize));
        titleView.getPaint().setFakeBoldText(titleBold);

        // 消息
        messageView.setTextColor(resources.getColor(messageColor));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(messageSize));
        messageView.getPaint().setFakeBoldText(messageBold);

        // 消息按钮
        messageButton.setTextColor(resources.getColor(messageButtonColor));
        messageButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(messageButtonSize));
        messageButton.getPaint().setFakeBoldText(messageButtonBold);

        messageButton.setBackgroundResource(messageButtonBackground);

        // 取消按钮
        cancelButton.setTextColor(cancelColor);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(cancelSize));
        cancelButton.getPaint().setFakeBoldText(cancelBold);

        cancelButton.setBackgroundResource(cancelBackground);

        // 操作按钮
        optionButton.setTextColor(optionColor);
        optionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(optionSize));
        optionButton.getPaint().setFakeBoldText(optionBold);

        optionButton.setBackgroundResource(optionBackground);
    }

    /**
     * 设置消息对话框的标题
     * 
     * @param text
     */
    public void setTitle(String text) {
        // Empty text hides the title with GONE, so the layout closes up its space.
        if (!StringUtils.isEmpty(text)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(text);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置消息对话框的消息内容
     * 
     * @param text
     */
    public void setMessage(String text) {
        // Unlike setTitle, empty text uses INVISIBLE, so the message area keeps its space. Any
        // earlier text stays in the view, only hidden.
        if (!StringUtils.isEmpty(text)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(text);
        } else {
            messageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置消息内容的颜色
     * 
     * @param color
     */
    public void setMessageColor(int color) {
        messageView.setTextColor(color);
    }

    /**
     * 设置确认按钮的文本
     * 
     * @param text
     */
    public void setMessageButtonText(String text) {
        // Empty text leaves the button's current label in place.
        if (messageButton != null) {
            if (!StringUtils.isEmpty(text)) {
                messageButton.setText(text);
            }
        }
    }

    /**
     * Text and colour are applied together or not at all. For example, ("", red) leaves both the
     * label and the colour unchanged. The colour is not stored in messageButtonColor.
     */
    public void setMessageButtonTextColor(String text, int txtClr) {
        if (messageButton != null) {
            if (!StringUtils.isEmpty(text)) {
                messageButton.setText(text);
                messageButton.setTextColor(txtClr);
            }
        }
    }

    /**
     * 为确认按钮添加监听器
     * 
     * @param confirmListener
     */
    public void setMessageButtonListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setButtonListener(ButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    /**
     * 设置取消按钮的文本
     * 
     * @param text
     */
    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    /**
     * Unlike setCancelText, this stores the colour in cancelColor, so a later applyStyle keeps it,
     * except under the Zolo theme.
     */
    public void setCancelTextColor(String text, int txtClr) {
        cancelButton.setText(text);
        this.cancelColor = txtClr;
        cancelButton.setTextColor(this.cancelColor);
    }

    /**
     * 设置操作按钮的文本
     * 
     * @param text
     */
    public void setOptionText(String text) {
        optionButton.setText(text);
    }

    /**
     * Same as setCancelTextColor, but for the option button and optionColor.
     */
    public void setOptionTextColor(String text, int txtClr) {
        optionButton.setText(text);
        this.optionColor = txtClr;
        optionButton.setTextColor(this.optionColor);
    }

    /**
     * 控制组件的可见性
     * 
     * @param bShow 如果设置为 true，则显示，否则不显示
     */
    public void setTwoButtonMode(boolean bShow) {
        // After each call, exactly one of the two-button row and the single confirm button is
        // visible.
        if (bShow == true) {
            twoButtonLayout.setVisibility(View.VISIBLE);
            messageButton.setVisibility(View.GONE);
        } else {
            twoButtonLayout.setVisibility(View.GONE);
            messageButton.setVisibility(View.VISIBLE);
        }
    }
}
