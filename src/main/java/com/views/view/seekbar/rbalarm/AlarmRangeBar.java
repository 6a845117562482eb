/*
 * Maps each seek bar position to a caller-supplied label and reports the position and its label to
 * one listener whenever the progress changes. setBarTexts fixes the range from the map's size, and
 * the constructor installs the bar's own change listener that does the lookup.
 */
package com.views.view.seekbar.rbalarm;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.HashMap;

/**
 * A bar of timer steps. Each step has a text, such as "30 min", and moving the thumb reports the
 * step and its text.
 */
public class AlarmRangeBar extends SeekBar {
    private HashMap<Integer, String> barTexts = new HashMap<>();
    private OnRangeBarChangeListener listener;

    public AlarmRangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    // Fires for programmatic changes as well as drags, since fromUser is not
                    // checked; a position missing from the map yields a null text.
                    listener.onIndexChange(AlarmRangeBar.this, progress, barTexts.get(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Steps are the keys 0 to n-1.
     */
    public void setBarTexts(HashMap<Integer, String> barTexts) {
        this.barTexts = barTexts;
        // Example: four texts give max 3, so positions 0 to 3; an empty map gives max 0 rather
        // than -1. The map is kept, not copied, so later edits to it change the reported texts but
        // not the range.
        setMax(Math.max(0, barTexts.size() - 1));
    }

    public void setBarColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    public interface OnRangeBarChangeListener {
        void onIndexChange(AlarmRangeBar bar, int index, String text);
    }
}
