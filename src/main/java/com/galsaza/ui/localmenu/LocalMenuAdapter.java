/*
 * Builds a settings list in which each row is one LocalMenuGroup. Each row shows an optional title
 * above a nested ExpendListView, filled by a fresh SwitchItemAdapter or PlainItemAdapter chosen by
 * the group's type. setItems supplies the groups and setListener the single GroupListener.
 * getView, called by the hosting ListView, binds each row and wires the nested adapter's callbacks
 * back to that listener. Switch clicks go out as onGroupItemsChanged with the nested row index and
 * the group's item list; plain-row taps go out as onGroupSelected with the nested row index.
 * Colours come from the global ThemeState flags and ThemeColors, which are read on every bind.
 */
package com.galsaza.ui.localmenu;

import app.ThemeColors;
import app.ThemeState;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.SmartSonix.R;
import com.galsaza.app.WAApplication;
import com.galsaza.model.localmenu.LocalMenuGroup;
import com.galsaza.model.localmenu.LocalMenuItem;
import com.galsaza.view.custom_view.ExpendListView;

import java.util.ArrayList;
import java.util.List;

public class LocalMenuAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * Starts as an empty list, but setItems may replace it with null. getCount then reports zero,
     * so the ListView never calls getItemViewType or getView, which index into the list directly.
     */
    private List<LocalMenuGroup> items = new ArrayList<LocalMenuGroup>();
    private GroupListener listener = null;

    public LocalMenuAdapter(Context context) {
        super();

        this.context = context;
    }

    /**
     * Keeps the caller's list by reference and does not call notifyDataSetChanged, so a change
     * only redraws once the caller notifies or sets the adapter again.
     */
    public void setItems(List<LocalMenuGroup> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the position itself boxed as an Integer, not the LocalMenuGroup; code that needs the
     * group must read the list it passed to setItems.
     */
    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Two view types, matching the 0 and 1 that getItemViewType can return. ListView requires
     * every returned type to be below this count, and it hands back a convertView only from a row
     * of the same type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Group type 0 maps to view type 0 (switch rows); any other value, for example 3 or -1,
        // maps to view type 1 (plain rows).
        return items.get(position).type == 0 ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        final LocalMenuGroup group = items.get(position);

        switch (type) {
            // Switch group: the holder fills layout, title and list, so a recycled row of this
            // type always carries a GroupViewHolder with all three set.
            case 0:
                GroupViewHolder viewHolder = null;
                if (convertView == null) {
                    viewHolder = new GroupViewHolder();

                    convertView = LayoutInflater.from(context).inflate(R.layout.item_locmenu_group_setting, null);

                    viewHolder.layout = (RelativeLayout) convertView
                            .findViewById(R.id.vlayout);

                    viewHolder.title = (TextView) convertView.findViewById(R.id.vgroup);
                    viewHolder.list = (ExpendListView) convertView.findViewById(R.id.vlist);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (GroupViewHolder) convertView.getTag();
                }

                // darkTheme is tested first, so when both flags are set the dark styling applies
                // and customTheme is not consulted.
                if (ThemeState.darkTheme) {
                    viewHolder.list.setDivider(new ColorDrawable(ThemeColors.tabUnselectedColor));
                    viewHolder.list.setDividerHeight(2);

                    viewHolder.layout.setBackgroundColor(ThemeColors.surfaceColor);
                    viewHolder.title.setTextColor(ThemeColors.primaryTextColor);
                    viewHolder.title.setBackgroundColor(ThemeColors.tabSelectedColor);
                } else if (ThemeState.customTheme) {
                    // Looked up on every bind rather than kept in the holder; the null check lets
                    // the code run against a layout that has no vline view.
                    View line = convertView.findViewById(R.id.vline);
                    if(line != null)
                        line.setVisibility(View.INVISIBLE);

                    convertView.setBackgroundColor(ThemeColors.contentBg);
                    viewHolder.layout.setBackgroundColor(ThemeColors.contentBg);
                    viewHolder.title.setTextColor(ThemeColors.tabUnselectedColor);
                    viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_15));
                    viewHolder.title.setBackground(context.getResources().getDrawable(R.drawable.item_background_2));
                } else {
                    viewHolder.layout.setBackgroundColor(ThemeColors.contentBg);
                    viewHolder.title.setBackgroundColor(ThemeColors.contentBg);
                    viewHolder.title.setTextColor(ThemeColors.tabUnselectedColor);
                }

                // A transparent selector means tapping a nested switch row shows no highlight.
                viewHolder.list.setSelector(new ColorDrawable(Color.TRANSPARENT));
                // A null or empty title hides the title view with GONE so it takes no space.
                // Otherwise it is made VISIBLE again, which a recycled row that was hidden before
                // needs.
                if (group.title == null || group.title.length() == 0) {
                    viewHolder.title.setVisibility(View.GONE);
                } else {
                    viewHolder.title.setVisibility(View.VISIBLE);
                    viewHolder.title.setText(group.title);
                }

                // A new nested adapter is built on every bind, so the only state kept across binds
                // is group.items. The callback forwards the switch row's index within this group,
                // not the group's own position, together with the group's list.
                SwitchItemAdapter adapter = new SwitchItemAdapter(context);
                adapter.setItems(group.items);
                adapter.setListener(new SwitchItemAdapter.SwitchChangeListener() {
                    @Override
                    public void onSwitchChanged(int itemIndex, List<LocalMenuItem> items) {
                        if (listener != null) {
                            listener.onGroupItemsChanged(itemIndex, items);
                        }
                    }
                });

                viewHolder.list.setAdapter(adapter);

                break;
            case 1:
                // Plain group: this holder fills only title and list, and its layout field stays
                // null.
                GroupViewHolder viewHolder1 = null;
                if (convertView == null) {
                    viewHolder1 = new GroupViewHolder();

                    convertView = LayoutInflater.from(context).inflate(R.layout.item_locmenu_group_setting, null);
                    viewHolder1.title = (TextView) convertView.findViewById(R.id.vgroup);
                    viewHolder1.list = (ExpendListView) convertView.findViewById(R.id.vlist);
                    convertView.setTag(viewHolder1);
                } else {
                    viewHolder1 = (GroupViewHolder) convertView.getTag();
                }


                viewHolder1.title.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder1.list.setSelector(WAApplication.instance.getResources().getDrawable(R.drawable.select_playing_item_bg));
                // With no title, the title view keeps its place but shrinks to the width_5 height
                // and acts as a spacer. With a title it gets the width_80 height and the text.
                // Both paths cast the layout params, which assumes the title sits in a
                // RelativeLayout.
                if (group.title == null || group.title.length() == 0) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder1.title.getLayoutParams();
                    lp.height = (int) WAApplication.instance.getResources().getDimension(R.dimen.width_5);
                    viewHolder1.title.setLayoutParams(lp);
                } else {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder1.title.getLayoutParams();
                    lp.height = (int) WAApplication.instance.getResources().getDimension(R.dimen.width_80);
                    viewHolder1.title.setLayoutParams(lp);
                    viewHolder1.title.setText(group.title);
                }

                PlainItemAdapter adapter1 = new PlainItemAdapter(context);
                adapter1.setItems(group.items);
                // Clicks on a nested row's toggle arrive here. They are dropped while
                // group.disabled is set; otherwise the nested row index goes to onGroupSelected.
                adapter1.setListener(new PlainItemAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(int itemIndex, LocalMenuItem item) {
                        if (!group.disabled) {
                            if (listener != null) {
                                listener.onGroupSelected(itemIndex);
                            }
                        }
                    }
                });

                viewHolder1.list.setAdapter(adapter1);
                // The tapped row's position inside the nested list is passed unchanged to
                // onGroupSelected.
                viewHolder1.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                        if (listener != null) {
                            listener.onGroupSelected(itemPosition);
                        }
                    }
                });

                break;
            // Not reached while getItemViewType returns only 0 or 1; if it were, the method would
            // return null.
            default:
                convertView = null;
                break;
        }

        return convertView;
    }

    public void setListener(GroupListener listener) {
        this.listener = listener;
    }

    /**
     * Stored as the row's tag so a recycled convertView skips the findViewById lookups; layout is
     * filled only for type-0 rows.
     */
    class GroupViewHolder {
        RelativeLayout layout = null;
        public TextView title = null;
        public ExpendListView list = null;
    }

    /**
     * Neither callback carries the group's position in this adapter. onGroupSelected gets a row
     * index inside a plain group; onGroupItemsChanged gets a row index inside a switch group plus
     * that group's item list.
     */
    public interface GroupListener {
        void onGroupSelected(int index);

        void onGroupItemsChanged(int index, List<LocalMenuItem> items);
    }
}
