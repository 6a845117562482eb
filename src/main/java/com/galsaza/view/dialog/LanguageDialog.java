/*
 * Shows a bottom sheet that lists the languages returned by AlexaLanguageUtils.getLanguages(),
 * under a localized prompt and above a cancel row. The constructor builds and themes the views,
 * wires the clicks, loads the adapter and then stores the listener. Tapping a row hands its
 * AlexaLanguage to the listener and dismisses the sheet; cancel only dismisses. The inner adapter
 * styles each row by theme and gives the last row its own background shape.
 */
package com.galsaza.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.theme.DrawableUtils;
import com.theme.ViewUtils;
import com.galsaza.SmartSonix.R;
import com.galsaza.app.WAApplication;
import com.galsaza.model.alexa.AlexaLanguage;
import com.galsaza.view.pagesmsccontent.amazon.AlexaLanguageUtils;
import app.ThemeColors;
import app.ThemeState;

import java.util.List;

public class LanguageDialog extends Dialog implements View.OnClickListener {
    private TextView cancelView;
    private ListView listView;
    private TextView tipView;
    private ItemSelectListener listener;
    private Context context;

    public LanguageDialog(Context context, ItemSelectListener listener) {
        super(context, R.style.ShareDialog);
        this.context = context;
        initViews();
        bindListeners();
        loadData();
        // Stored after the other steps, but the click handler reads the field only when a tap
        // happens, so the order has no effect.
        this.listener = listener;

    }

    private void initViews() {
        // The header views are inflated with the application context, while the adapter rows use
        // the context field.
        View rootView = View.inflate(getContext().getApplicationContext(),
                R.layout.dlg_alexalanguage, null);
        tipView = (TextView) rootView.findViewById(R.id.tip);
        listView = (ListView) rootView.findViewById(R.id.lan_list);
        cancelView = (TextView) rootView.findViewById(R.id.cancel);
        ViewUtils.setText(tipView,
                DrawableUtils.getLocalizedString("alexa_Choose_Alexa_Language"), 0);
        ViewUtils.setText(cancelView,
                DrawableUtils.getLocalizedString("alexa_Cancel"), 0);

        this.setContentView(rootView);

        Window mWindow = getWindow();
        WindowManager.LayoutParams wAtt = mWindow.getAttributes();
        wAtt.width = WindowManager.LayoutParams.MATCH_PARENT;
        wAtt.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wAtt.gravity = Gravity.BOTTOM;
        mWindow.setAttributes(wAtt);

        // Under the alexa theme the cancel row gets a tinted shape and the prompt gets a themed
        // color. Under the classic theme only the cancel text color changes. With neither flag
        // set, the layout's own colors remain.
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
                    cancelView.setTextColor(ThemeColors.secondaryTextColor);

                }

            }
            tipView.setTextColor(ThemeColors.tabUnselectedColor);
        } else if (ThemeState.classicTheme) {
            cancelView.setTextColor(ThemeColors.mainAccent);
        }
    }

    private void bindListeners() {
        cancelView.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The adapter is assigned by loadData(), which runs after this listener is
                // installed; it is only read at tap time. When the listener is null, a tap does
                // nothing and the sheet stays open.
                Object obj = adapter.getItem(position);
                if (obj != null && obj instanceof AlexaLanguage) {
                    if (listener != null) {
                        listener.onItemSelected((AlexaLanguage) obj);
                        dismiss();
                    }
                }
            }
        });
    }

    private LanguageAdapter adapter;

    /**
     * Attaching the adapter before setItems() is harmless, because setItems() calls
     * notifyDataSetChanged(). A null list shows zero rows, because getCount() checks for null.
     */
    private void loadData() {
        List<AlexaLanguage> items = AlexaLanguageUtils.getLanguages();
        adapter = new LanguageAdapter();
        listView.setAdapter(adapter);
        adapter.setItems(items);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is registered with this handler. Any other id falls through without
        // effect.
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Rows are recycled. The inflated row's TextView is stored as its tag, so findViewById() runs
     * only for new rows.
     */
    class LanguageAdapter extends BaseAdapter {
        private List<AlexaLanguage> items;

        public void setItems(List<AlexaLanguage> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // No bounds check. The ListView passes only positions below getCount().
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView langView = null;
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.item_alexa_language1, null);
                langView = (TextView) view.findViewById(R.id.txt_lan);
                view.setTag(langView);
            } else {
                view = convertView;
                langView = (TextView) view.getTag();
            }

            langView.setText(items.get(position).name);

            if (ThemeState.alexaTheme) {

                langView.setTextColor(DrawableUtils.createColorStateList(
                        ThemeColors.secondaryTextColor,
                        ThemeColors.tabSelectedColor));
                langView.setGravity(Gravity.LEFT);

                langView.setGravity(Gravity.CENTER_VERTICAL);
                langView.setPadding(
                        (int) WAApplication.instance.getResources().getDimension(
                                R.dimen.width_10), 0, 0, 0);
                langView.setTextColor(DrawableUtils.createColorStateList(
                        ThemeColors.secondaryTextColor,
                        ThemeColors.tabSelectedColor));

            } else if (ThemeState.classicTheme) {
                langView.setTextColor(ThemeColors.mainAccent);
            }

            // Both branches set a background because recycled views keep their old one. Example:
            // with 5 languages, only position 4 gets the last-item shape.
            if (position == items.size() - 1) {
                langView.setBackground(createLastItemBackground());
            } else {
                langView.setBackground(createNormalBackground());
            }

            return view;
        }

        /**
         * Under the alexa theme this is a color drawable tinted with a state list built from two
         * theme colors. Otherwise it is plain white.
         */
        private Drawable createNormalBackground() {
            Drawable temp = null;
            if (ThemeState.alexaTheme) {
                temp = DrawableUtils.wrapDrawable(new ColorDrawable(
                        ThemeColors.primaryTextColor));
                ColorStateList colorStateList = DrawableUtils
                        .createColorStateList(ThemeColors.primaryTextColor,
                                ThemeColors.tabUnselectedColor);
                temp = DrawableUtils.tintDrawable(temp, colorStateList);

            } else {
                temp = new ColorDrawable(Color.WHITE);
            }
            return temp;
        }

        /**
         * Both themes use the dlg2 shape; only the alexa theme wraps and tints it.
         */
        private Drawable createLastItemBackground() {
            Drawable temp = null;
            if (ThemeState.alexaTheme) {
                temp = WAApplication.instance.getResources().getDrawable(
                        R.drawable.shape_alexalanguage_dlg2);
                temp = DrawableUtils.wrapDrawable(temp);
                ColorStateList colorStateList = DrawableUtils
                        .createColorStateList(ThemeColors.primaryTextColor,
                                ThemeColors.tabUnselectedColor);
                temp = DrawableUtils.tintDrawable(temp, colorStateList);

            } else {
                temp = WAApplication.instance.getResources().getDrawable(
                        R.drawable.shape_alexalanguage_dlg2);
            }
            return temp;
        }
    }
}
