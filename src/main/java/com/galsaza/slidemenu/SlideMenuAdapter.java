/*
 * Lists slide menu entries by name and shows a check icon on every entry whose name equals the one
 * given to setSelectedName; because matching is by name, entries with equal names are all checked.
 */
package com.galsaza.slidemenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.SmartSonix.R;
import com.galsaza.model.menu.SlideMenuItem;

import java.util.List;

public class SlideMenuAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SlideMenuItem> items;
	String selectedName = null;

	public SlideMenuAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<SlideMenuItem> items) {
		// Null or empty lists are ignored and the previous list is kept, so this method cannot
		// clear the menu; before the first non-empty call getCount is 0.
		if (items != null && items.size() > 0) {
			this.items = items;
		}
	}
	
	public void setSelectedName(String name){
		selectedName = name;
	}

	public List<SlideMenuItem> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int i) {
		// Always null; rows are read through getItems().
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_slidemenu, null);

			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.id_txt);
			holder.checkIcon = (ImageView)convertView.findViewById(R.id.iv_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.titleView.setText(items.get(position).name);
		// A null selectedName checks no row; INVISIBLE keeps the icon's space so titles stay
		// aligned.
		if(selectedName!=null && selectedName.equals(items.get(position).name)){
			holder.checkIcon.setVisibility(View.VISIBLE);
		}else{
			holder.checkIcon.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	private class ViewHolder {
		public TextView titleView;
		public ImageView checkIcon;
	}
}
