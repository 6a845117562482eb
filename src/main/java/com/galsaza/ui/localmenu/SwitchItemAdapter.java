/*
 * Lists a group's LocalMenuItems as toggle rows, each showing a themed icon, the item's name and a
 * Switch whose checked state comes from item.checked on every bind. On API 21 and above the Switch
 * is restyled with a shared thumb and a track tinted from ThemeColors. A click on the Switch
 * passes the row position and the whole items list to the single SwitchChangeListener. This
 * adapter never writes item.checked, so what a later redraw shows depends on what the listener
 * leaves in the list.
 */
package com.galsaza.ui.localmenu;

import app.ThemeColors;
import app.ThemeState;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.theme.DrawableUtils;
import com.galsaza.SmartSonix.R;
import com.galsaza.app.WAApplication;
import com.galsaza.model.localmenu.LocalMenuItem;

import java.util.ArrayList;
import java.util.List;

public class SwitchItemAdapter extends BaseAdapter {
    private Context context = null;
    private List<LocalMenuItem> items = new ArrayList<LocalMenuItem>();
    private Resources resources = null;
    private SwitchChangeListener listener = null;

    public SwitchItemAdapter(Context context) {
        super();

        this.context = context;
        resources = WAApplication.instance.getResources();
    }

    public void setItems(List<LocalMenuItem> items) {
        this.items = items;
    }

    /**
     * Returns the same list reference that was passed to setItems.
     */
    public List<LocalMenuItem> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SwitchItemViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new SwitchItemViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_localmenu_setting, null);

            viewHolder.layout = (RelativeLayout) convertView
                    .findViewById(R.id.vitem_layout);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.vicon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.vname);
            viewHolder.toggle = (Switch) convertView.findViewById(R.id.vonoff);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SwitchItemViewHolder) convertView.getTag();
        }


        LocalMenuItem item = items.get(position);


        // Restyling runs only on Lollipop or later and only when the layout provides the vonoff
        // Switch. Clearing the background leaves just the thumb and track to draw.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && viewHolder.toggle != null) {
            viewHolder.toggle.setBackground(null);

            // The track uses the main accent by default; the custom theme swaps in
            // tabSelectedColor.
            int toggleOnTintColor = ThemeColors.mainAccent;


            if (ThemeState.customTheme) {
                toggleOnTintColor = ThemeColors.tabSelectedColor;
            }


            viewHolder.toggle.setThumbResource(R.drawable.global_switch_thumb);
            // The track is loaded by name through DrawableUtils. If the colour state list comes
            // back null the track stays untinted, and if the drawable is null the Switch keeps its
            // current track.
            Drawable trackDrawable = DrawableUtils.getDrawable(WAApplication.instance, 0, "global_switch_track");

            ColorStateList trackTint = DrawableUtils.createColorStateList(ThemeColors.tabUnselectedColor, toggleOnTintColor);
            if (trackTint != null) {
                trackDrawable = DrawableUtils.tintDrawable(trackDrawable, trackTint);
            }

            if (trackDrawable != null) {
                viewHolder.toggle.setTrackDrawable(trackDrawable);
            }

        }

        viewHolder.icon.setVisibility(View.VISIBLE);
        viewHolder.name.setText(item.name);

        // Icon choice outside the custom theme, or with originalIcons set: type 22 gets a fixed
        // dark resource in dark theme and its own drawable otherwise. Type 28 always keeps its own
        // untinted drawable, and any other type is tinted primaryTextColor. In the custom theme
        // without originalIcons, every icon is tinted. Icons are set as the ImageView background,
        // not its image.
        if (!ThemeState.customTheme || ThemeState.originalIcons) {
            if (item.type == 22) {
                if (ThemeState.darkTheme) {
                    viewHolder.icon.setBackgroundResource(R.drawable.sourcemanage_sourcehome_010_default_black);
                } else {
                    viewHolder.icon.setBackground(this.context.getResources().getDrawable(item.iconResId));
                }
            } else if (item.type == 28) {
                viewHolder.icon.setBackground(this.context.getResources().getDrawable(item.iconResId));
            } else {
                Drawable icon = DrawableUtils.tintDrawable(WAApplication.instance,
                        this.context.getResources().getDrawable(item.iconResId), ThemeColors.primaryTextColor);
                if (icon != null)
                    viewHolder.icon.setBackground(icon);
            }
        } else {
            Drawable icon = DrawableUtils.tintDrawable(WAApplication.instance,
                    this.context.getResources().getDrawable(item.iconResId), ThemeColors.primaryTextColor);
            if (icon != null)
                viewHolder.icon.setBackground(icon);
        }

        // In dark theme this block runs after the choice above and replaces the icon with a
        // gray-tinted copy for every type except 22. For example, a type-28 item ends up gray
        // despite the untinted branch.
        if (ThemeState.darkTheme) {
            viewHolder.name.setTextColor(this.context.getResources()
                    .getColor(R.color.gray));

            if (item.type != 22) {
                Drawable icon = this.context.getResources().getDrawable(item.iconResId);
                Drawable iconTinted = DrawableUtils.tintDrawable(WAApplication.instance, icon, this.context.getResources().getColor(R.color.gray));
                viewHolder.icon.setBackgroundDrawable(iconTinted);
            }
            viewHolder.layout.setBackgroundColor(ThemeColors.surfaceColor);
        } else if (ThemeState.customTheme) {
            // The custom theme also enlarges the name to font_18; both non-dark branches paint the
            // row contentBg.
            viewHolder.name.setTextColor(ThemeColors.primaryTextColor);
            viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources()
                    .getDimension(R.dimen.font_18));
            viewHolder.layout.setBackgroundColor(ThemeColors.contentBg);
        } else {
            viewHolder.name.setTextColor(ThemeColors.primaryTextColor);
            viewHolder.layout.setBackgroundColor(ThemeColors.contentBg);
        }

        // Reapplied from item.checked on each bind, so a recycled row takes the checked state of
        // the item it now shows.
        viewHolder.toggle.setChecked(item.checked);

        // The listener receives the index within this list and the list itself, which is the same
        // reference LocalMenuAdapter passes on as group.items.
        viewHolder.toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onSwitchChanged(position, items);
            }
        });

        return convertView;
    }

    public void setListener(SwitchChangeListener listener) {
        this.listener = listener;
    }

    class SwitchItemViewHolder {
        public RelativeLayout layout = null;
        public ImageView icon = null;
        public TextView name = null;
        public Switch toggle = null;
    }

    public interface SwitchChangeListener {
        void onSwitchChanged(int index, List<LocalMenuItem> items);
    }
}
