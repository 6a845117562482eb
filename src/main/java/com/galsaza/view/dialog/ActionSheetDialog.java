/*
 * Builds a bottom-anchored action sheet: a column of tappable text rows, an optional title and a
 * cancel row, all inside a Dialog. The required order is constructor, then build(), then the
 * setters and addItem(), then show(). Every setter reads a view or the dialog that build()
 * creates. show() empties the row container and recreates the rows from the items list on each
 * call. Row backgrounds depend on the row's position, the item count and whether setTitle() was
 * called. The ThemeState.alexaTheme flag swaps in other drawables, sizes and separator lines.
 */
package com.galsaza.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.theme.DrawableUtils;
import com.galsaza.SmartSonix.R;
import com.galsaza.app.WAApplication;
import com.galsaza.utils.StringUtils;
import app.ThemeColors;
import app.ThemeState;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog {
    private Context context = null;
    private Dialog dialog = null;
    private TextView titleView = null;
    private TextView cancelView = null;
    private LinearLayout itemContainer = null;
    private ScrollView scrollView = null;
    private boolean hasTitle = false;
    private List<Item> items = null;
    /**
     * Captured in the constructor; build() reads its width so the sheet spans the screen.
     */
    private Display display = null;
    private CancelListener dismissListener = null;

    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        display = windowManager.getDefaultDisplay();
    }

    public ActionSheetDialog build() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dlg_actionsheet, null);
        // A full-screen-width minimum, together with the bottom-left gravity set below, makes the
        // sheet cover the whole bottom edge.
        view.setMinimumWidth(display.getWidth());

        scrollView = (ScrollView) view.findViewById(R.id.vscrollview1);

        itemContainer = (LinearLayout) view.findViewById(R.id.vlinearlayout1);

        titleView = (TextView) view.findViewById(R.id.vtitle);
        cancelView = (TextView) view.findViewById(R.id.vcancel);

        // dismissListener is read when the click happens, so setDismissListener() may be called
        // after build(). The dialog field is assigned later in build(), but this click can only
        // come after show().
        cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dismissListener != null) {
                    dismissListener.onCancel();
                }
                dialog.dismiss();
            }
        });

        if (ThemeState.alexaTheme) {
            Drawable backDrawable = WAApplication.instance.getResources()
                    .getDrawable(R.drawable.shape_alexalanguage_dlg);
            ColorStateList colorStateList = DrawableUtils.createColorStateList(
                    ThemeColors.activeAccent, ThemeColors.borderColor);
            backDrawable = DrawableUtils.wrapDrawable(backDrawable);
            if (colorStateList != null) {
                backDrawable = DrawableUtils.tintDrawable(backDrawable, colorStateList);
                if (cancelView != null && backDrawable != null) {
                    cancelView.setBackground(backDrawable);
                    cancelView.setTypeface(Typeface.DEFAULT);
                    // getDimensionPixelSize already returns pixels, so the size is passed as PX;
                    // passing it as SP would scale it a second time.
                    cancelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context
                            .getResources().getDimensionPixelSize(
                                    R.dimen.font_18));
                    cancelView.setTextColor(ThemeColors.secondaryTextColor);
                }

            }

            titleView.setBackground(WAApplication.instance.getResources()
                    .getDrawable(R.drawable.shape_alexalanguage_dlg3));
            titleView.setTextColor(ThemeColors.tabUnselectedColor);
            titleView.setHeight((int) context.getResources().getDimension(
                    R.dimen.width_50));
            titleView.setTypeface(Typeface.DEFAULT);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context
                    .getResources().getDimensionPixelSize(R.dimen.font_18));
            // The dialog style depends on the theme. The views above are styled before the dialog
            // exists because they are not attached until setContentView().
            dialog = new Dialog(context, R.style.ShareDialog);
        } else {
            dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        }
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // With the offsets set to zero, the window sits flush against the bottom-left corner.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        android.view.WindowManager.LayoutParams lp = dialogWindow
                .getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * Must follow build(). Even an empty title sets hasTitle, so the rows still get the
     * title-joined backgrounds. In that case the title view only loses its minimum height and
     * padding, and is not made visible.
     */
    public ActionSheetDialog setTitle(String title) {
        hasTitle = true;
        if (StringUtils.isEmpty(title)) {
            titleView.setMinHeight(0);
            titleView.setPadding(0, 0, 0, 0);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        return this;
    }

    /**
     * Like the other setters, this needs build() first, because dialog is null until then.
     */
    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCancelTextColor(int color) {
        cancelView.setTextColor(color);
        return this;
    }

    /**
     * A null value leaves the current text unchanged. Unlike the other setters, this one returns
     * nothing and cannot be chained.
     */
    public void setCancelText(String value) {
        if (value != null) {
            cancelView.setText(value);
        }
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * The list is created on first use. Rows appear in call order and duplicates are kept. The
     * color is passed straight to setTextColor(int), so it must be a color value.
     */
    public ActionSheetDialog addItem(String label, int color,
            ItemClickListener listener) {
        if (items == null) {
            items = new ArrayList<Item>();
        }
        items.add(new Item(label, color, listener));
        return this;
    }

    /**
     * Holds one row's data. As a non-static inner class, each instance keeps a reference to its
     * enclosing sheet.
     */
    public class Item {
        String label = "";
        int color;
        ItemClickListener listener = null;

        public Item(String label, int color, ItemClickListener listener) {
            this.label = label;
            this.color = color;
            this.listener = listener;
        }
    }

    /**
     * Called only from show(), after the container has been emptied. The loop index starts at 1,
     * so listeners receive 1-based positions: the first row reports 1.
     */
    private void addItemViews() {
        if (items != null && items.size() > 0) {
            int size = items.size();
            for (int i = 1; i <= size; i++) {
                Item item = items.get(i - 1);
                String label = item.label;
                int colorId = item.color;
                final ItemClickListener listener = item.listener;
                final int position = i;
                TextView view = new TextView(context);
                view.setText(label);
                view.setHeight((int) context.getResources().getDimension(
                        R.dimen.width_40));
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context
                        .getResources().getDimensionPixelSize(R.dimen.font_16));
                view.setGravity(Gravity.CENTER);
                view.setSingleLine(true);

                // Example with 3 items. With a title, rows 1 and 2 get the middle drawable and row
                // 3 gets the bottom one. Without a title, the rows get top, middle and bottom. A
                // single item gets the bottom drawable with a title and the single drawable
                // without one.
                if (size == 1) {
                    if (hasTitle) {
                        view.setBackgroundResource(R.drawable.selector_actionsheet_bottom);
                    } else {
                        view.setBackgroundResource(R.drawable.selector_actionsheet_single);
                    }
                } else {
                    if (hasTitle) {
                        // i is at least 1 inside the loop, so this test selects every row except
                        // the last.
                        if ((i >= 1) && (i < size)) {
                            view.setBackgroundResource(R.drawable.selector_actionsheet_middle);
                        } else {
                            view.setBackgroundResource(R.drawable.selector_actionsheet_bottom);
                        }
                    } else {
                        if (i == 1) {
                            view.setBackgroundResource(R.drawable.selector_actionsheet_top);
                        } else if (i < size) {
                            view.setBackgroundResource(R.drawable.selector_actionsheet_middle);
                        } else {
                            view.setBackgroundResource(R.drawable.selector_actionsheet_bottom);
                        }
                    }
                }

                view.setTextColor(colorId);

                // The layout params give each row the container's full width and a height taken
                // from the width_20 dimension.
                int mp = (int) context.getResources().getDimension(R.dimen.width_20);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        mp);
                view.setLayoutParams(params);

                // If the item has no listener, a tap does nothing and the sheet stays open.
                // Otherwise the callback runs first, then the dialog is dismissed.
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(position);
                            dialog.dismiss();
                        }
                    }
                });

                // The alexa theme overrides the size, gravity and height set above. It also picks
                // its own backgrounds. isTitleEmpty checks the title view's actual text rather
                // than hasTitle, so setTitle("") still counts as no title here.
                if (ThemeState.alexaTheme) {
                    boolean isTitleEmpty = StringUtils.isEmpty(titleView.getText()
                            .toString());
                    view.setSingleLine(true);
                    view.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimensionPixelSize(
                                    R.dimen.font_18));
                    view.setGravity(Gravity.CENTER_VERTICAL);
                    view.setHeight((int) context.getResources().getDimension(
                            R.dimen.width_50));

                    // Example with 3 items and no title: row 1 gets the dlg3 shape, row 2 a plain
                    // color, row 3 the dlg2 shape. For a single item with no title, the first test
                    // wins and the row gets dlg3.
                    Drawable backDrawable = (i == 1 && isTitleEmpty) ? WAApplication.instance
                            .getResources().getDrawable(
                                    R.drawable.shape_alexalanguage_dlg3) : i == size ? WAApplication.instance
                            .getResources().getDrawable(
                                    R.drawable.shape_alexalanguage_dlg2)
                            : new ColorDrawable(
                                    ThemeColors.blackTextColor);

                    ColorStateList colorStateList = DrawableUtils
                            .createColorStateList(
                                    ThemeColors.primaryTextColor,
                                    ThemeColors.tabUnselectedColor);
                    backDrawable = DrawableUtils.wrapDrawable(backDrawable);
                    if (colorStateList != null) {
                        backDrawable = DrawableUtils.tintDrawable(backDrawable,
                                colorStateList);
                    }

                    if (backDrawable != null && view != null) {
                        view.setBackground(backDrawable);
                    }
                    view.setTextColor(DrawableUtils.createColorStateList(
                            ThemeColors.secondaryTextColor,
                            ThemeColors.tabSelectedColor));

                    // Each row is preceded by a one-dimension-high line in the icon gray color.
                    // This separates the first row from a visible title.
                    TextView lineView = new TextView(context);
                    lineView.setHeight((int) context.getResources()
                            .getDimension(R.dimen.width_1));
                    lineView.setBackgroundColor(ThemeColors.iconGrayColor);
                    // These params replace the fixed-height ones set earlier. The wrap-content
                    // height lets the width_50 setHeight() value take effect.
                    view.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));

                    // no separator above the first item when there is no title
                    if (!(i == 1 && isTitleEmpty)) {
                        itemContainer.addView(lineView);
                    }
                }

                itemContainer.addView(view);
            }
        }
    }

    /**
     * Rows are built anew on every call. Items added after show() appear only on a later show().
     */
    public void show() {
        // Emptying the container first keeps a second show() from duplicating every row and
        // separator.
        itemContainer.removeAllViews();
        addItemViews();
        dialog.show();
    }

    /**
     * The listener fires only from the cancel row. It does not fire for item taps, the back key or
     * outside touches.
     */
    public void setDismissListener(CancelListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * position is 1-based, in the order the items were added.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface CancelListener {
        void onCancel();
    }

}
