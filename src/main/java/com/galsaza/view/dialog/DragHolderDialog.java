/*
 * Shows a full-width dialog pinned to the bottom of the screen, with a header holding back and
 * more buttons plus a drag-holder image. The constructor inflates the root, then finds the views
 * and sizes the window, then wires the back button to dismiss, then sets the root background. Each
 * step depends on the one before it. Under the alexa theme the window fills the screen height;
 * otherwise it wraps its content.
 */
package com.galsaza.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galsaza.SmartSonix.R;
import app.ThemeState;

public class DragHolderDialog extends Dialog {

    Context context;
    private ImageView dragHolder;
    private ImageView backButton;
    private ImageView moreButton;
    private RelativeLayout header;

    private View root;

    public DragHolderDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
        View root = LayoutInflater.from(context).inflate(
                R.layout.dlg_device_dragholder, null);
        // initViews() and setDragBackground() read this field, so it must be set before they run.
        this.root = root;
        setContentView(root);
        initViews();
        bindListeners();
        setDragBackground();
    }

    private void initViews() {
        dragHolder = (ImageView) root.findViewById(R.id.vdev_drag_holder);
        backButton = (ImageView) root.findViewById(R.id.vback);
        moreButton = (ImageView) root.findViewById(R.id.vmore);
        header = (RelativeLayout) root.findViewById(R.id.vheader);
        Window mWindow = getWindow();
        WindowManager.LayoutParams wAtt = mWindow.getAttributes();
        wAtt.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Only the height depends on the theme. The width is always the full screen and the
        // gravity is always bottom.
        if (ThemeState.alexaTheme == false) {
            wAtt.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            wAtt.height = WindowManager.LayoutParams.MATCH_PARENT;
        }

        wAtt.gravity = Gravity.BOTTOM;
        mWindow.setAttributes(wAtt);
    }

    private void bindListeners() {
        // A missing back view in the layout leaves the dialog with no button that closes it.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private void setDragBackground() {
        // This replaces whatever background the layout gives the root.
        root.setBackgroundResource(R.drawable.global_backgound_an);
    }
}
