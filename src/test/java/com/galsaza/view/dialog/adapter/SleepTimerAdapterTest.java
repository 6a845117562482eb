/*
 * Exercises the sleep-timer list adapter on real ListViews under Robolectric, using rows built by
 * the item helper. One test calls getView directly to see how a row's state sets its icon alpha
 * and title colour. The other attaches the adapter to a displayed list and drives the shutdown
 * switch to check the values reported, the range bar's visibility and the list's height.
 */
package com.galsaza.view.dialog.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.galsaza.SmartSonix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerAdapterTest {

    private static SleepTimerItem item(String type, String title, int state) {
        SleepTimerItem item = new SleepTimerItem();
        item.type = type;
        item.title = title;
        item.state = state;
        // Every row gets the same icon name, so only type, title and state differ between rows.
        item.icon = "icon_menu_bt_p";
        return item;
    }

    @Test
    public void plainRowsFollowTheirState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SleepTimerAdapter adapter = new SleepTimerAdapter(activity, new ListView(activity));
        adapter.setItems(Arrays.asList(item("option", "Off", 2), item("option", "30 min", 1)));
        FrameLayout parent = new FrameLayout(activity);
        // A row with state 2 gets a dimmed icon at alpha 125; state 1 gives a fully opaque 255.
        View dimmed = adapter.getView(0, null, parent);
        assertEquals("Off", ((TextView) dimmed.findViewById(R.id.vtitle)).getText().toString());
        assertEquals(125, ((ImageView) dimmed.findViewById(R.id.vicon)).getDrawable().getAlpha());
        // Passing the dimmed row as convertView checks that a recycled view is rebound to the new
        // row's state rather than left dimmed.
        View full = adapter.getView(1, dimmed, parent);
        assertEquals(255, ((ImageView) full.findViewById(R.id.vicon)).getDrawable().getAlpha());
        assertEquals(activity.getResources().getColor(R.color.black),
                ((TextView) full.findViewById(R.id.vtitle)).getCurrentTextColor());
    }

    @Test
    public void timerRowReportsAndResizesTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        // Adding the list to the content view gives it layout params. Without them
        // getLayoutParams() below would return null.
        activity.setContentView(list);
        SleepTimerAdapter adapter = new SleepTimerAdapter(activity, list);
        HashMap<Integer, String> texts = new HashMap<>();
        texts.put(0, "10 min");
        texts.put(1, "20 min");
        adapter.setBarTexts(texts);
        adapter.setItems(Arrays.asList(item("option", "Off", 1), item("sleep_timer", "Timer", 1)));
        final List<Integer> reported = new ArrayList<>();
        adapter.setTimerListener(reported::add);
        list.setAdapter(adapter);
        // Idling the main looper runs the list's pending layout, so the timer row and its switch
        // exist before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        Switch toggle = adapter.getShutdownSwitch();
        assertNotNull(toggle);
        assertEquals(View.GONE, adapter.getShutdownRangeBar().getVisibility());
        // Height of the list while the timer row is closed, kept to compare against later.
        int closedHeight = list.getLayoutParams().height;

        // the list is resized at once; the row stays on when the list lays out again
        toggle.setChecked(true);
        int openHeight = list.getLayoutParams().height;
        assertTrue(openHeight > closedHeight);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.getShutdownSwitch().isChecked());
        assertEquals(View.VISIBLE, adapter.getShutdownRangeBar().getVisibility());

        adapter.getShutdownTextView().setText("20 min");
        toggle.setChecked(false);
        toggle.setChecked(true);
        // Switching on reports 10, off reports 0 and on again 10. The "20 min" typed into the text
        // view does not change the value reported, and the text view is empty after the toggles.
        assertEquals(Arrays.asList(10, 0, 10), reported);
        assertEquals("", adapter.getShutdownTextView().getText().toString());
        toggle.setChecked(false);
        // Switching off restores exactly the height the list had before the row opened.
        assertEquals(closedHeight, list.getLayoutParams().height);
    }
}
