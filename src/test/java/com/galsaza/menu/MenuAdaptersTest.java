/*
 * Tests the menu list adapters under Robolectric and provides the public contrast and over colour
 * helpers that MusicAdaptersTest imports. Rows are built either directly with getView or inside a
 * real ListView set as the activity content, when heights, child positions or touch dispatch
 * matter. The PLM state's currentMode is a shared singleton value that the switch-mode test
 * changes, and the @After hook puts it back to noneMode so later tests see no active mode.
 * Listeners are captured into small arrays or lists so the tests can assert on what was reported
 * and in which order.
 */
package com.galsaza.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.galsaza.SmartSonix.R;
import com.galsaza.model.MenuItem;
import com.galsaza.model.PlmManager.PlmStateHolder;
import com.galsaza.model.localmenu.LocalMenuGroup;
import com.galsaza.model.localmenu.LocalMenuItem;
import com.galsaza.model.menu.SlideMenuItem;
import com.galsaza.model.speaker.SpeakerMenuItem;
import com.galsaza.slidemenu.SlideMenuAdapter;
import com.galsaza.ui.localmenu.LocalMenuAdapter;
import com.galsaza.ui.speakerselect.SpeakerSelectAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ThemeColors;

@RunWith(RobolectricTestRunner.class)
public class MenuAdaptersTest {
    private Activity activity;
    private FrameLayout parent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
    }

    @After
    public void resetMode() {
        PlmStateHolder.getInstance().getState().currentMode = PlmStateHolder.getInstance().getState().noneMode;
    }

    /**
     * The id also serves as the title, and every item gets the same icon, so any other icon seen
     * in a row was chosen by the adapter.
     */
    private static MenuItem item(String id, MenuItem.ItemType type) {
        MenuItem item = new MenuItem();
        item.id = id;
        item.title = id;
        item.iconRes = R.drawable.global_images;
        item.type = type;
        return item;
    }

    private int color(int id) {
        return activity.getResources().getColor(id);
    }

    /**
     * The drawable's source resource id is compared instead of its pixels.
     */
    private static int iconRes(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.vicon)).getDrawable()).getCreatedFromResId();
    }

    private static int titleColor(View row) {
        return ((TextView) row.findViewById(R.id.vtitle)).getCurrentTextColor();
    }

    /** WCAG contrast ratio of an opaque foreground against an opaque background. */
    public static double contrast(int foreground, int background) {
        double a = luminance(foreground) + 0.05;
        double b = luminance(background) + 0.05;
        return Math.max(a, b) / Math.min(a, b);
    }

    /**
     * Linearises each sRGB channel with a plain 2.2 power and weights the channels 0.2126, 0.7152
     * and 0.0722, so white gives 1 and black gives 0.
     */
    private static double luminance(int color) {
        return 0.2126 * Math.pow(Color.red(color) / 255.0, 2.2) + 0.7152 * Math.pow(Color.green(color) / 255.0, 2.2)
                + 0.0722 * Math.pow(Color.blue(color) / 255.0, 2.2);
    }

    /** color with the given alpha laid over an opaque background. */
    public static int over(int color, int alpha, int background) {
        return Color.rgb((Color.red(color) * alpha + Color.red(background) * (255 - alpha)) / 255,
                (Color.green(color) * alpha + Color.green(background) * (255 - alpha)) / 255,
                (Color.blue(color) * alpha + Color.blue(background) * (255 - alpha)) / 255);
    }

    /**
     * Setting the list as content and idling the main looper lets it measure, lay out and create
     * its children before getChildAt or getHeight are read.
     */
    private ListView laidOut(android.widget.ListAdapter adapter) {
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Sends a down and an up event 50 ms apart at the same point, then advances the looper by one
     * second so the list's delayed tap handling runs before assertions.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void contentRowsShowSelectionAndClicksReachTheListener() {
        MenuAdapter adapter = new MenuAdapter(activity);
        List<MenuItem> items = Arrays.asList(item("favorite", MenuItem.ItemType.TYPE_CONTENT_GROUP),
                item("spotify", MenuItem.ItemType.TYPE_CONTENT_GROUP),
                item("deezer", MenuItem.ItemType.TYPE_CONTENT_GROUP),
                item("sep", MenuItem.ItemType.TYPE_SEPERATOR_GROUP), item("untyped", null));
        adapter.setItems(items);
        // Selection is set before the rows are built, so row 0 is drawn as selected.
        adapter.setSelectedPosition(0);
        final Object[] clicked = new Object[2];
        adapter.setMenuClickListener((position, item) -> {
            clicked[0] = position;
            clicked[1] = item;
        });

        View selected = adapter.getView(0, null, parent);
        assertEquals("favorite", ((TextView) selected.findViewById(R.id.vtitle)).getText().toString());
        assertEquals(color(R.color.menu_choosed), titleColor(selected));
        // the accent highlight under the title lets the menu's background through
        int highlightAlpha = Color.alpha(((BitmapDrawable) selected.findViewById(R.id.vlayout).getBackground())
                .getBitmap().getPixel(0, 0));
        assertTrue(contrast(titleColor(selected), over(ThemeColors.mainAccent, highlightAlpha, ThemeColors.contentBg)) >= 3);
        View spotify = adapter.getView(1, null, parent);
        // Unselected rows use the menu_choosed_none colour, and icons depend on both the item id
        // and the selection: Spotify unselected gets its _unselected drawable.
        assertEquals(color(R.color.menu_choosed_none), titleColor(spotify));
        assertEquals(R.drawable.sourcemanage_spotify_012_unselected, iconRes(spotify));
        assertEquals(R.drawable.sourcemanage_sourcehome_024_selected, iconRes(adapter.getView(2, null, parent)));

        adapter.setSelectedPosition(1);
        // The old Spotify row is passed as convertView after the selection moves, so the recycled
        // row must switch to the selected colour and icon.
        View spotifySelected = adapter.getView(1, spotify, parent);
        assertEquals(color(R.color.menu_choosed), titleColor(spotifySelected));
        assertEquals(R.drawable.sourcemanage_spotify_012, iconRes(spotifySelected));

        // A click on the row's vlayout reports position 1 and the very same item instance.
        spotifySelected.findViewById(R.id.vlayout).performClick();
        assertEquals(1, clicked[0]);
        assertSame(items.get(1), clicked[1]);

        // The separator row is disabled, and its view type is the ordinal of its item type.
        assertFalse(adapter.isEnabled(3));
        assertTrue(adapter.isEnabled(0));
        assertEquals(MenuItem.ItemType.TYPE_SEPERATOR_GROUP.ordinal(), adapter.getItemViewType(3));
        assertEquals(View.VISIBLE, adapter.getView(3, null, parent).getVisibility());
        // a row without a type is drawn as a separator
        assertEquals(adapter.getItemViewType(4), MenuItem.ItemType.TYPE_SEPERATOR_GROUP.ordinal());
        assertEquals(View.VISIBLE, adapter.getView(4, null, parent).getVisibility());

        // in a list, the separator shows as a line and content rows keep their 48dp
        ListView list = laidOut(adapter);
        // Child 3 is the separator, which must still have some height. A content row is exactly 48
        // dp converted by the display density, for example 48 px at density 1.
        assertTrue(list.getChildAt(3).getHeight() > 0);
        assertEquals(Math.round(48 * activity.getResources().getDisplayMetrics().density), list.getChildAt(0).getHeight());
    }

    @Test
    public void switchRowsMarkOnlyTheActiveMode() {
        MenuAdapter adapter = new MenuAdapter(activity);
        // The item ids name the PLM modes the rows stand for.
        adapter.setItems(Arrays.asList(item("plm_bluetooth", MenuItem.ItemType.TYPE_PLM_SWITCHMODE_GROUP),
                item("plm_line-in", MenuItem.ItemType.TYPE_PLM_SWITCHMODE_GROUP)));
        // none mode: no row is marked
        assertEquals(View.INVISIBLE, adapter.getView(0, null, parent).findViewById(R.id.vswitchmode).getVisibility());
        // bluetooth (mode 2) active
        PlmStateHolder.getInstance().getState().currentMode = 2;
        // With mode 2 active, only the bluetooth row shows the switch mark, the icon_menu_bt_p
        // icon and the chosen title colour; line-in stays unmarked.
        View bluetooth = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, bluetooth.findViewById(R.id.vswitchmode).getVisibility());
        assertEquals(R.drawable.icon_menu_bt_p, iconRes(bluetooth));
        assertEquals(color(R.color.menu_choosed), titleColor(bluetooth));
        View lineIn = adapter.getView(1, null, parent);
        assertEquals(View.INVISIBLE, lineIn.findViewById(R.id.vswitchmode).getVisibility());
        assertEquals(color(R.color.menu_choosed_none), titleColor(lineIn));
    }

    @Test
    public void slideMenuChecksTheSelectedName() {
        SlideMenuAdapter adapter = new SlideMenuAdapter(activity);
        SlideMenuItem a = new SlideMenuItem();
        a.name = "Kitchen";
        SlideMenuItem b = new SlideMenuItem();
        b.name = "Hall";
        adapter.setItems(Arrays.asList(a, b));
        // Calling setItems with an empty list leaves the two earlier items in place, so the count
        // is still 2.
        adapter.setItems(new ArrayList<>());
        assertEquals(2, adapter.getCount());
        // Selection is matched by name, so "Hall" at index 1 gets the visible marker and "Kitchen"
        // does not; the Kitchen row is reused as convertView for Hall.
        adapter.setSelectedName("Hall");
        View first = adapter.getView(0, null, parent);
        assertEquals("Kitchen", ((TextView) first.findViewById(R.id.id_txt)).getText().toString());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(1, first, parent).findViewById(R.id.iv_selected).getVisibility());
    }

    /**
     * Each group gets two items named title plus index, and only the second one is checked.
     */
    private static LocalMenuGroup group(int type, String title) {
        LocalMenuGroup group = new LocalMenuGroup();
        group.type = type;
        group.title = title;
        for (int i = 0; i < 2; i++) {
            LocalMenuItem item = new LocalMenuItem();
            item.name = title + i;
            item.iconResId = R.drawable.global_images;
            item.checked = i == 1;
            group.items.add(item);
        }
        return group;
    }

    @Test
    public void localMenuGroupsReportTheirRows() {
        LocalMenuAdapter adapter = new LocalMenuAdapter(activity);
        // Group type 0 maps to view type 0 and group type 3 to view type 1, and the two types
        // build different row layouts.
        adapter.setItems(Arrays.asList(group(0, "Switches"), group(3, "")));
        final List<Object> events = new ArrayList<>();
        adapter.setListener(new LocalMenuAdapter.GroupListener() {
            @Override
            public void onGroupSelected(int index) {
                events.add("selected " + index);
            }

            @Override
            public void onGroupItemsChanged(int index, List<LocalMenuItem> items) {
                events.add("changed " + index + " of " + items.size());
            }
        });
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));

        // Each group row holds its own nested ListView with one row per item, reached through the
        // vgroup title and the vlist child.
        View switches = adapter.getView(0, null, parent);
        assertEquals("Switches", ((TextView) switches.findViewById(R.id.vgroup)).getText().toString());
        ListView list = switches.findViewById(R.id.vlist);
        View row0 = list.getAdapter().getView(0, null, list);
        View row1 = list.getAdapter().getView(1, null, list);
        assertFalse(((Switch) row0.findViewById(R.id.vonoff)).isChecked());
        assertTrue(((Switch) row1.findViewById(R.id.vonoff)).isChecked());
        assertEquals("Switches1", ((TextView) row1.findViewById(R.id.vname)).getText().toString());
        // Toggling the second switch of the Switches group is what produces the first recorded
        // event, "changed 1 of 2".
        row1.findViewById(R.id.vonoff).performClick();

        // a tap on a plain row and its "more" button both report the row
        ListView groups = laidOut(adapter);
        // Child 1 of the laid-out list is the type 3 group, whose rows hide their icon.
        ListView plainList = groups.getChildAt(1).findViewById(R.id.vlist);
        View plainRow = plainList.getChildAt(1);
        assertEquals(View.GONE, plainRow.findViewById(R.id.vicon).getVisibility());
        // The tap lands at x = 5 and at the vertical middle of the second row, in the nested
        // list's coordinates.
        tap(plainList, 5, plainRow.getTop() + plainRow.getHeight() / 2f);
        plainList.getChildAt(0).findViewById(R.id.vonoff).performClick();
        assertEquals(Arrays.asList("changed 1 of 2", "selected 1", "selected 0"), events);
    }

    @Test
    public void speakerSelectShowsModesAndReportsTaps() {
        SpeakerSelectAdapter adapter = new SpeakerSelectAdapter(activity);
        SpeakerMenuItem item = new SpeakerMenuItem();
        item.title = "Stereo";
        item.iconResId = R.drawable.icon_menu_bt_p;
        // The first item is left blank, so the tapped "Stereo" row sits at position 1.
        adapter.setItems(Arrays.asList(new SpeakerMenuItem(), item));
        final int[] selected = {-1};
        adapter.setListener(position -> selected[0] = position);
        View row = adapter.getView(1, null, parent);
        assertEquals("Stereo", ((TextView) row.findViewById(R.id.vtxt)).getText().toString());
        assertEquals(R.drawable.icon_menu_bt_p,
                shadowOf(((ImageView) row.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
        // A click on vchdlayout reports that row's position to the listener.
        row.findViewById(R.id.vchdlayout).performClick();
        assertEquals(1, selected[0]);
    }
}
