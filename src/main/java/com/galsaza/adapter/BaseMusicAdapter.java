package com.galsaza.adapter;

import android.widget.BaseAdapter;

import com.galsaza.SmartSonix.R;

/**
 * Base of the music list adapters.
 */
public abstract class BaseMusicAdapter extends BaseAdapter {
    /**
     * The image a row shows until its artwork is loaded.
     */
    public int getPlaceholderResId() {
        return R.drawable.global_images;
    }
}
