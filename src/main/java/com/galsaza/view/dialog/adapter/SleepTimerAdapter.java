/*
 * Feeds a sleep-timer options list with two kinds of row. An item whose type is "sleep_timer" gets
 * a timer row with a switch, a time label and a range bar; every other item gets a themed
 * icon-and-title row. The timer row is built once and then reused as it is. Its parts carry string
 * tags so that the getShutdown getters can find them in the ListView later. Switch changes go to
 * TimerListener and range bar changes to the listener from setRangeBarListener. offset is measured
 * after the row's first layout and passed to a_2.a on listView whenever the switch turns off.
 */
package com.galsaza.view.dialog.adapter;

import app.ThemeColors;
import app.ThemeState;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.actionbarsherlock.internal.nineoldandroids.view.a_2;
import com.theme.DrawableUtils;
import com.views.view.seekbar.rbalarm.AlarmRangeBar;
import com.galsaza.SmartSonix.R;
import com.galsaza.app.WAApplication;
import com.galsaza.view.dialog.adapter.SleepTimerOptions.TimerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SleepTimerAdapter extends BaseAdapter {
    private Context context = null;
    private List<SleepTimerItem> items = new ArrayList<SleepTimerItem>();
    // 定时器条被设置为可见，因此计算出的偏移量
    private int offset = 0;
    // 闹钟栏范围中的文字
    HashMap<Integer, String> barTexts = new HashMap<Integer, String>();

    /**
     * Read when the switch changes, so it can be set after rows exist. While it is null, the timer
     * values are not sent anywhere.
     */
    TimerListener timerListener;

    /**
     * getItemViewType returns 0 and 1 here, and ListView requires both to be below
     * getViewTypeCount's 2.
     */
    int itemType = 0;
    int sleepTimerType = 1;
    int extraType = 2;

    /**
     * Stored in each plain row's tag, so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        private ImageView icon;
        private TextView title;
    }

    /**
     * The range bar gets barTexts only when the timer row is built. A map set after that does not
     * reach a row already built.
     */
    public void setBarTexts(HashMap<Integer, String> barTexts) {
        this.barTexts = barTexts;
    }

    public HashMap<Integer, String> getBarTexts() {
        return barTexts;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller has to refresh the
     * ListView.
     */
    public void setItems(List<SleepTimerItem> items) {
        this.items = items;

    }

    public List<SleepTimerItem> getItems() {
        return items;
    }

    /**
     * The shutdown getters search lv, and the switch handlers pass it to a_2.a.
     */
    public SleepTimerAdapter(Context context, ListView lv) {
        this.context = context;
        this.listView = lv;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int pos) {
        // Returns the position itself, not the SleepTimerItem. getItems() gives the data.
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Each item's type must be non-null. Any value other than "sleep_timer" gets the plain
        // row.
        SleepTimerItem item = items.get(position);
        return item.type.equals("sleep_timer") ? sleepTimerType : itemType;

    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        int type = getItemViewType(pos);
        if (type == itemType) {
            view = getItemView(pos, view, parent);
        } else if (type == sleepTimerType) {
            view = getTimerView(pos, view, parent);
        } else {
            view = null;
        }
        return view;
    }

    /**
     * 普通列表项的样式
     * 
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    private View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_song_option, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.vicon);
            holder.title = (TextView) convertView.findViewById(R.id.vtitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SleepTimerItem item = items.get(position);

        holder.title.setText(item.title);

        // State 2 gives black text. State 1 gives gray text under the Alexa theme and black
        // otherwise. The Zolo branch below replaces either colour with primaryTextColor.
        if (item.state == 2) {
            holder.title.setTextColor(context.getResources().getColor(R.color.black));
        } else if (item.state == 1) {
            if (ThemeState.alexaTheme) {
                holder.title.setTextColor(context.getResources().getColor(R.color.gray));
            } else {
                holder.title.setTextColor(context.getResources().getColor(R.color.black));
            }
        }
        // 获取图标
        Drawable d_icon = DrawableUtils.getDrawable(WAApplication.instance, 0, item.icon);
        // Zolo tints with a two-colour state list and skips the tint when none is built. The
        // default branch uses mainAccent for both states.
        if (ThemeState.isZoloTheme) {
            Drawable wrapped = DrawableUtils.wrapDrawable(d_icon);
            ColorStateList builtTint = DrawableUtils.createColorStateList(ThemeColors.activeAccent, ThemeColors.borderColor);
            if (builtTint != null) {
                wrapped = DrawableUtils.tintDrawable(wrapped, builtTint);
            }
            holder.icon.setImageDrawable(wrapped);
            holder.title.setTextColor(ThemeColors.primaryTextColor);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_18));
        } else if (ThemeState.alexaTheme) {
            d_icon = DrawableUtils.tintDrawable(WAApplication.instance, d_icon, ThemeColors.mainAccent);
            holder.icon.setImageDrawable(d_icon);
        } else {
            Drawable wrapped = DrawableUtils.wrapDrawable(d_icon);
            ColorStateList builtTint = DrawableUtils.createColorStateList(ThemeColors.mainAccent, ThemeColors.mainAccent);
            wrapped = DrawableUtils.tintDrawable(wrapped, builtTint);
            holder.icon.setImageDrawable(wrapped);
        }
        // 按状态设置图标透明度
        if (item.state == 2) {
            // The alpha is set on the drawable just placed. State 2 draws it at 125 of 255, about
            // half opacity; state 1 draws it fully opaque.
            holder.icon.getDrawable().setAlpha(125);
        } else if (item.state == 1) {
            holder.icon.getDrawable().setAlpha(255);
        }
        return convertView;
    }

    private ListView listView;

    private final String shutdownViewTag = "getShutdownView";
    private final String shutdownLabelTag = "getShutdownViewDisplayer";
    private final String shutdownSwitchTag = "getShutdownCheckBoxDisplayer";
    private final String shutdownRangeBarTag = "getShutdownRangeBarDisplayer";

    public TextView getShutdownTextView() {
        // Each getter returns null when no view tagged as the timer row is under listView, for
        // example before that row has been built.
        View view = listView.findViewWithTag(shutdownViewTag);
        if (view != null) {
            View child = view.findViewWithTag(shutdownLabelTag);
            if (child != null && child instanceof TextView) {
                return (TextView) child;
            }
        }
        return null;
    }

    public Switch getShutdownSwitch() {
        View view = listView.findViewWithTag(shutdownViewTag);
        if (view != null) {
            View child = view.findViewWithTag(shutdownSwitchTag);
            if (child != null && child instanceof Switch) {
                return (Switch) child;
            }
        }
        return null;
    }

    public AlarmRangeBar getShutdownRangeBar() {
        View view = listView.findViewWithTag(shutdownViewTag);
        if (view != null) {
            View child = view.findViewWithTag(shutdownRangeBarTag);
            if (child != null && child instanceof AlarmRangeBar) {
                return (AlarmRangeBar) child;
            }
        }
        return null;
    }

    /**
     * While this is false, the next switch change is ignored and the flag goes back to true, so
     * exactly one event is skipped.
     */
    private boolean handleCheckChange = true;

    /**
     * 关闭定时器样式之类的
     * 
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    private View getTimerView(final int position, View convertView, ViewGroup parent) {
        // A recycled timer row is handed back as it is, so the switch and range bar keep their
        // state when the list binds its rows again. Only a new row starts over.
        if (convertView != null && shutdownViewTag.equals(convertView.getTag())) {
            return convertView;
        }
        // A plain row's tag is a ViewHolder, which never equals shutdownViewTag, so such a
        // convertView falls through to a fresh inflate.
        final View view = LayoutInflater.from(this.context).inflate(R.layout.dlg_timer_shutdown_layout_new, null);
        final View relativeView = view.findViewById(R.id.dlg_shutdown_relative);
        final AlarmRangeBar rangeBar = (AlarmRangeBar) view.findViewById(R.id.alarm_rangebar);
        final TextView labelView = (TextView) view.findViewById(R.id.valarm_timedown);
        Switch switchView = (Switch) view.findViewById(R.id.cb_sleep_time);
        // The switch is restyled only on Lollipop and later. Its track is tinted from
        // tabUnselectedColor and a second colour: tabSelectedColor under Zolo, mainAccent
        // otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && switchView != null) {
            switchView.setBackground(null);
            int tabSelectedColor = ThemeState.isZoloTheme ? ThemeColors.tabSelectedColor : ThemeColors.mainAccent;
            switchView.setThumbResource(R.drawable.global_switch_thumb);
            Drawable trackDrawable = DrawableUtils.getDrawable(WAApplication.instance, 0, "global_switch_track");
            ColorStateList trackList = DrawableUtils.createTrackColorStateList(ThemeColors.tabUnselectedColor, tabSelectedColor);
            if (trackList != null) {
                trackDrawable = DrawableUtils.tintDrawable(trackDrawable, trackList);
            }
            if (trackDrawable != null) {
                switchView.setTrackDrawable(trackDrawable);
            }
        }
        ImageView timerIcon = (ImageView) view.findViewById(R.id.vicon_image);

        SleepTimerItem item = items.get(position);
        // The getShutdown getters search for these tags. The switch's tag is set further down.
        view.setTag(shutdownViewTag);
        labelView.setTag(shutdownLabelTag);
        rangeBar.setTag(shutdownRangeBarTag);

        TextView sleepTimeText = (TextView) view.findViewById(R.id.id_sleeptime);
        sleepTimeText.setText(DrawableUtils.getLocalizedString("devicelist_Sleep_Timer"));
        // barTexts here and rangeBarListener below are read only while this row is built, so both
        // must be set before the timer row first appears.
        rangeBar.setBarTexts(barTexts);
        labelView.setTextColor(context.getResources().getColor(R.color.white));
        sleepTimeText.setTextColor(context.getResources().getColor(R.color.white));
        // 获取图标
        Drawable d_icon = DrawableUtils.getDrawable(WAApplication.instance, 0, item.icon);
        // The Alexa, Zolo and default themes each set their own icon tint, bar colour and label
        // colours over the white defaults above.
        if (ThemeState.alexaTheme) {
            labelView.setTextColor(ThemeColors.mainAccent);
            sleepTimeText.setTextColor(context.getResources().getColor(R.color.gray));
            rangeBar.setBarColor(context.getResources().getColor(R.color.black));
            Drawable wrapped = DrawableUtils.wrapDrawable(d_icon);
            ColorStateList builtTint = DrawableUtils.createColorStateList(ThemeColors.tabUnselectedColor, ThemeColors.tabSelectedColor);
            wrapped = DrawableUtils.tintDrawable(wrapped, builtTint);
            timerIcon.setImageDrawable(wrapped);
        } else if (ThemeState.isZoloTheme) {
            Drawable wrapped = DrawableUtils.wrapDrawable(d_icon);
            ColorStateList builtTint = DrawableUtils.createColorStateList(ThemeColors.activeAccent, ThemeColors.borderColor);
            if (builtTint != null) {
                wrapped = DrawableUtils.tintDrawable(wrapped, builtTint);
            }
            timerIcon.setImageDrawable(wrapped);
            rangeBar.setBarColor(ThemeColors.primaryTextColor);
            sleepTimeText.setTextColor(ThemeColors.primaryTextColor);
            sleepTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_18));
            labelView.setTextColor(ThemeColors.primaryTextColor);
        } else {
            Drawable wrapped = DrawableUtils.wrapDrawable(d_icon);
            ColorStateList builtTint = DrawableUtils.createColorStateList(ThemeColors.mainAccent, ThemeColors.mainAccent);
            wrapped = DrawableUtils.tintDrawable(wrapped, builtTint);
            timerIcon.setImageDrawable(wrapped);
            rangeBar.setBarColor(ThemeColors.tabSelectedColor);
            labelView.setTextColor(ThemeColors.mainAccent);
            sleepTimeText.setTextColor(context.getResources().getColor(R.color.black));
        }
        switchView.setVisibility(View.VISIBLE);
        switchView.setTag(shutdownSwitchTag);

        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!handleCheckChange){
                    handleCheckChange = true;
                    return;
                }
                // Turning the switch on with an empty label sends 10 to the listener; a label that
                // has text sends nothing. In both cases the range bar is shown and a_2.a gets 0.
                if (isChecked) {
                    String time = labelView.getText().toString();
                    if (TextUtils.isEmpty(time)) {
                        if (timerListener != null) {
                            timerListener.onTimerChanged(10);
                        }
                    }
                    rangeBar.setVisibility(View.VISIBLE);
                    a_2.a(listView, 0);
                } else {
                    // Turning the switch off sends 0 and clears the label, so the next turn-on
                    // finds it empty and sends 10 again. Then a_2.a gets offset and the range bar
                    // is hidden.
                    if (timerListener != null) {
                        timerListener.onTimerChanged(0);
                    }
                    labelView.setText("");
                    a_2.a(listView, offset);
                    rangeBar.setVisibility(View.GONE);
                }
            }
        });
        rangeBar.setOnRangeBarChangeListener(rangeBarListener);
        // Runs once, after the row's first layout, and then removes itself. offset is the row
        // height outside relativeView, taken before the bar is hidden. For example, a 300 px row
        // with a 120 px relativeView gives 180. Every new timer row overwrites the shared field.
        relativeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                relativeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                offset = view.getHeight() - relativeView.getHeight();
                rangeBar.setVisibility(View.GONE);
                a_2.a(listView, offset);
            }
        });

        return view;
    }

    /**
     * Stays null until setRangeBarListener is called. A timer row built before that is given null
     * and keeps it.
     */
    AlarmRangeBar.OnRangeBarChangeListener rangeBarListener = null;

    public void setRangeBarListener(AlarmRangeBar.OnRangeBarChangeListener rangeBarListener) {
        this.rangeBarListener = rangeBarListener;
    }

    public void setTimerListener(TimerListener timerListener) {
        this.timerListener = timerListener;
    }
}
