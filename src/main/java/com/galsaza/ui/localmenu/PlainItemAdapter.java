/*
 * Lists a group's LocalMenuItems as plain rows. Each row shows the item's name, hides its icon,
 * and uses the row's Switch as a button by giving it the icon_local_more_n background. A click on
 * that Switch reports the row position and item to the single ItemClickListener set through
 * setListener. LocalMenuAdapter creates one of these for each plain group on every bind.
 */
package com.galsaza.ui.localmenu;

import app.ThemeState;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.galsaza.SmartSonix.R;
import com.galsaza.model.localmenu.LocalMenuItem;

import java.util.ArrayList;
import java.util.List;

public class PlainItemAdapter extends BaseAdapter {
    private Context context = null;
    private List<LocalMenuItem> items = new ArrayList<LocalMenuItem>();
    private ItemClickListener listener = null;

    public PlainItemAdapter(Context context) {
        super();

        this.context = context;
    }

    /**
     * Keeps the caller's list by reference; a null list makes getCount return zero.
     */
    public void setItems(List<LocalMenuItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the boxed position, not the LocalMenuItem.
     */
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
        PlainItemViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new PlainItemViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_localmenu_setting, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.vicon);
            viewHolder.layout = (RelativeLayout) convertView
                    .findViewById(R.id.vitem_layout);
            viewHolder.name = (TextView) convertView.findViewById(R.id.vname);
            viewHolder.toggle = (Switch) convertView.findViewById(R.id.vonoff);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlainItemViewHolder) convertView.getTag();
        }


        // The custom theme only enlarges the name to font_18 and leaves colours to the layout;
        // every other theme forces white text on a content_bg background.
        if (ThemeState.customTheme) {
            viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                                    .getDimension(R.dimen.font_18));
        } else {
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.layout.setBackgroundColor(context.getResources().getColor(R.color.content_bg));
        }

        // Hidden on every bind, so a recycled row never shows an icon.
        viewHolder.icon.setVisibility(View.GONE);
        final LocalMenuItem item = items.get(position);
        viewHolder.name.setText(item.name);
        viewHolder.toggle.setBackgroundResource(R.drawable.icon_local_more_n);
        // Only clicks on the Switch itself reach the listener. position and item are captured at
        // each bind, so a recycled view reports the row it was last bound to.
        viewHolder.toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
            }
        });

        return convertView;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    class PlainItemViewHolder {
        RelativeLayout layout = null;
        public ImageView icon = null;
        public TextView name = null;
        public Switch toggle = null;
    }

    /**
     * position is the row index within this adapter's own list.
     */
    public interface ItemClickListener {
        void onItemClick(int position, LocalMenuItem item);
    }
}
