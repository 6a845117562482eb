/*
 * Shows SpeakerMenuItems as rows with a title and an icon, where each row's layout is clickable. A
 * click reports the row position to the single SelectListener set through setListener. In dark
 * theme every row gets a contentBg background and mainAccent text; otherwise each row takes its
 * item's own backgroundColor. Row views are recycled through a ViewHolder stored as the view's
 * tag.
 */
package com.galsaza.ui.speakerselect;

import app.ThemeColors;
import app.ThemeState;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.SmartSonix.R;
import com.galsaza.menu.ItemAdapterBase;
import com.galsaza.model.speaker.SpeakerMenuItem;

import java.util.ArrayList;
import java.util.List;

public class SpeakerSelectAdapter extends ItemAdapterBase {
    private Context context = null;
    private List<SpeakerMenuItem> items = new ArrayList<>();

    public SpeakerSelectAdapter(Context context) {
        super();

        this.context = context;
    }

    /**
     * Stored by reference; a null list makes getCount return zero.
     */
    public void setItems(List<SpeakerMenuItem> items) {
        this.items = items;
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
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_speaker_select_mode, null);
            viewHolder.layout = (RelativeLayout) convertView
                    .findViewById(R.id.vchdlayout);
            viewHolder.label = (TextView) convertView
                    .findViewById(R.id.vtxt);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final SpeakerMenuItem item = items.get(position);
        viewHolder.label.setText(item.title);
        // Only the dark branch sets the label colour; in other themes the label keeps the colour
        // from the layout.
        if (ThemeState.darkTheme) {
            viewHolder.label.setTextColor(ThemeColors.mainAccent);
            viewHolder.layout.setBackgroundColor(ThemeColors.contentBg);
        }else {
            viewHolder.layout.setBackgroundColor(item.backgroundColor);
        }
        Drawable drawable = context.getResources().getDrawable(item.iconResId);
        if (drawable != null) {
            // Sizes the drawable to its minimum width and height; for example, a 48 by 48 icon
            // gets bounds 0, 0, 48, 48.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.icon.setImageDrawable(drawable);
        }

        // The whole row layout takes the click. position is captured at each bind, so a recycled
        // view reports the row it last showed.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Package-private and null until setListener supplies a listener; clicks are ignored while it
     * is null.
     */
    SelectListener listener;

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    public interface SelectListener {
        void onItemSelected(int position);
    }

    /**
     * Static, so it holds no reference to the adapter; its private fields are still readable from
     * the enclosing adapter.
     */
    public static class ViewHolder {
        private TextView label;
        private ImageView icon;
        RelativeLayout layout;
    }
}
