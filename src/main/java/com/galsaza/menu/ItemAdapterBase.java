package com.galsaza.menu;

import android.widget.BaseAdapter;

/**
 * Base of the menu item adapters.
 */
public abstract class ItemAdapterBase extends BaseAdapter {
}
