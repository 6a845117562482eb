/*
 * Drives LocalMusicAdapter and FolderDetailAdapter under Robolectric by building rows with getView
 * against a plain activity and a FrameLayout parent. Items come from track(), which derives the
 * artist and playlist names from the title, so each display mode can be told apart by the text it
 * shows. play() installs a DeviceItem as WAApplication's current device to mark a track as playing
 * or not, and the @After hook clears it so highlighting does not carry into another test. Each
 * mode number chooses which item fields fill the title and count, and readability is checked with
 * the contrast and over helpers from MenuAdaptersTest.
 */
package com.galsaza.localmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.SmartSonix.R;
import com.galsaza.app.WAApplication;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.MusicItem;
import com.galsaza.model.localmusic.LocalMusicItem;
import com.galsaza.view.pagesmsccontent.mymusic.MyMusicState;
import com.galsaza.view.pagesmsccontent.mymusic.normalphonemusic.FragNormalLocalPhoneMusicMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import app.ThemeColors;

import static com.galsaza.menu.MenuAdaptersTest.contrast;
import static com.galsaza.menu.MenuAdaptersTest.over;

@RunWith(RobolectricTestRunner.class)
public class MusicAdaptersTest {
    private Activity activity;
    private FrameLayout parent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
    }

    @After
    public void noDevice() {
        // currentDevice is shared application state, so it is reset after every test.
        WAApplication.instance.currentDevice = null;
    }

    /**
     * sortKey is the letter the adapter groups rows by; with title "Apple" the artist name becomes
     * "Apple band" and the playlist name "Apple list".
     */
    private static LocalMusicItem track(String title, String sortKey) {
        LocalMusicItem item = new LocalMusicItem();
        item.title = title;
        item.album = "Album";
        item.artist = "Artist";
        item.sortKey = sortKey;
        item.artistName = title + " band";
        item.playlistName = title + " list";
        return item;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Uses the same album and artist as track(), so only the title and the play status change
     * between calls.
     */
    private void play(String title, String status) {
        DeviceItem device = new DeviceItem();
        device.deviceInfoExt.albumInfo.title = title;
        device.deviceInfoExt.albumInfo.album = "Album";
        device.deviceInfoExt.albumInfo.artist = "Artist";
        device.deviceInfoExt.setPlayStatus(status);
        WAApplication.instance.currentDevice = device;
    }

    /** The row's title and count stand out from its background. */
    private static void assertReadable(View row) {
        // The row background is cast to a ColorDrawable to read a single solid colour. The text
        // colour may be translucent, so it is blended over that background before contrast() is
        // applied, because contrast() takes opaque colours; a ratio of at least 3 is required.
        int background = ((ColorDrawable) row.getBackground()).getColor();
        for (int id : new int[]{R.id.vtitle, R.id.vsongs}) {
            int color = ((TextView) row.findViewById(id)).getCurrentTextColor();
            assertTrue(contrast(over(color, android.graphics.Color.alpha(color), background), background) >= 3);
        }
    }

    @Test
    public void localMusicTracksShowHeadersAndTheTrackPlaying() {
        LocalMusicAdapter adapter = new LocalMusicAdapter(activity);
        List<MusicItem> items = Arrays.asList(track("Apple", "A"), track("Avocado", "A"), track("Berry", "B"));
        adapter.setItems(items);
        adapter.skipImageLoad = true;
        // setMode(0) is expected to update MyMusicState.currentMode as well, which is static state
        // shared beyond this adapter.
        adapter.setMode(0);
        assertEquals(0, MyMusicState.currentMode);
        play("Avocado", "PLAYING");

        // The letter header shows only on the first row of each sortKey group: row 0 ("A") shows
        // it, row 1 ("A" again) hides it, row 2 ("B") shows it, and findPositionForLetter('B')
        // returns 2.
        View first = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_catalog).getVisibility());
        assertEquals("A", text(first, R.id.tv_catalog));
        assertEquals("Artist", text(first, R.id.vsongs));
        assertEquals(ThemeColors.primaryTextColor, ((TextView) first.findViewById(R.id.vtitle)).getCurrentTextColor());
        View second = adapter.getView(1, null, parent);
        assertEquals(View.GONE, second.findViewById(R.id.tv_catalog).getVisibility());
        // Avocado matches the device's title and is PLAYING, so its title takes tabSelectedColor,
        // while Apple keeps primaryTextColor.
        assertEquals(ThemeColors.tabSelectedColor, ((TextView) second.findViewById(R.id.vtitle)).getCurrentTextColor());
        assertEquals(View.VISIBLE, adapter.getView(2, null, parent).findViewById(R.id.tv_catalog).getVisibility());
        assertEquals(2, adapter.findPositionForLetter('B'));

        // the same track paused is not highlighted
        play("Avocado", "PAUSED_PLAYBACK");
        // Passing the old row back as convertView checks that a recycled row also drops the
        // highlight once the status is PAUSED_PLAYBACK.
        assertEquals(ThemeColors.primaryTextColor,
                ((TextView) adapter.getView(1, second, parent).findViewById(R.id.vtitle)).getCurrentTextColor());

        // clicked[0] records the row position from the more button and clicked[1] records the list
        // from a row click. selectedPosition is set to 4 first, so the expected -1 shows that the
        // clicks reset it.
        final Object[] clicked = new Object[2];
        adapter.setMoreListener((row, list) -> clicked[0] = row);
        adapter.setRowListener((row, list) -> clicked[1] = list);
        FragNormalLocalPhoneMusicMain.selectedPosition = 4;
        second.findViewById(R.id.vmore).performClick();
        second.performClick();
        assertEquals(1, clicked[0]);
        assertSame(items, clicked[1]);
        assertEquals(-1, FragNormalLocalPhoneMusicMain.selectedPosition);
    }

    @Test
    public void localMusicOtherModes() {
        LocalMusicAdapter adapter = new LocalMusicAdapter(activity);
        LocalMusicItem item = track("Apple", "A");
        item.trackCount = 5;
        item.playlistSongCount = 1;
        adapter.setItems(Arrays.asList(item));
        adapter.skipImageLoad = true;

        // In mode 1 the title is artistName and the count is trackCount ("5"), with vicon1 shown
        // and vicon left INVISIBLE, keeping its space.
        adapter.setMode(1);
        View artist = adapter.getView(0, null, parent);
        assertReadable(artist);
        assertEquals("Apple band", text(artist, R.id.vtitle));
        assertEquals("5", text(artist, R.id.vsongs));
        assertEquals(View.VISIBLE, artist.findViewById(R.id.vicon1).getVisibility());
        assertEquals(View.INVISIBLE, artist.findViewById(R.id.vicon).getVisibility());

        // Mode 2 titles the row with the album and keeps the letter header.
        adapter.setMode(2);
        View album = adapter.getView(0, null, parent);
        assertEquals("Album", text(album, R.id.vtitle));
        assertEquals(View.VISIBLE, album.findViewById(R.id.tv_catalog).getVisibility());

        // Mode 3 shows playlistName and the singular "1 song" for playlistSongCount 1, hides the
        // header and reports the sourcemanage_mymusic_001 placeholder.
        adapter.setMode(3);
        View playlist = adapter.getView(0, null, parent);
        assertEquals("Apple list", text(playlist, R.id.vtitle));
        assertEquals("1 song", text(playlist, R.id.vsongs));
        assertEquals(View.GONE, playlist.findViewById(R.id.tv_catalog).getVisibility());
        assertEquals(R.drawable.sourcemanage_mymusic_001, adapter.getPlaceholderResId());
    }

    @Test
    public void artworkFromALocalFileIsLoaded() throws Exception {
        // Writes a real 8x8 PNG into the cache directory so the adapter has a decodable local
        // image.
        File file = new File(activity.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMusicAdapter adapter = new LocalMusicAdapter(activity);
        LocalMusicItem item = track("Apple", "A");
        item.artworkUrl = "http://##:" + org.b.a.e.a + file.getAbsolutePath();
        adapter.setItems(Arrays.asList(item));
        ImageView icon = adapter.getView(0, null, parent).findViewById(R.id.vicon);
        // The artwork arrives asynchronously, so the loop polls up to 200 times 20 ms apart (about
        // 4 s) and idles the main looper each time so posted results are applied. It stops as soon
        // as the placeholder is gone.
        for (int i = 0; i < 200 && placeholderShown(icon); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);
        assertNotEquals(R.drawable.sourcemanage_mymusic_track_an, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /**
     * The placeholder is recognised by the resource id its drawable was created from, not by
     * pixels.
     */
    private static boolean placeholderShown(ImageView icon) {
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.sourcemanage_mymusic_track_an;
    }

    @Test
    public void folderDetailModes() {
        FolderDetailAdapter adapter = new FolderDetailAdapter(activity);
        LocalMusicItem item = track("Apple", "A");
        item.trackCount = 1;
        item.playlistSongCount = 3;
        adapter.setItems(Arrays.asList(item));
        // Readability is checked before any setMode call, on the adapter's starting mode.
        assertReadable(adapter.getView(0, null, parent));
        // STOPPED would not be highlighted in LocalMusicAdapter, which makes this status a real
        // test of the folder list.
        play("Apple", "STOPPED");

        adapter.setMode(0);
        View row = adapter.getView(0, null, parent);
        assertEquals("Apple", text(row, R.id.vtitle));
        // the folder list highlights the device's track whatever its play status
        assertEquals(ThemeColors.tabSelectedColor, ((TextView) row.findViewById(R.id.vtitle)).getCurrentTextColor());
        // In mode 0 the more button stays enabled.
        assertTrue(row.findViewById(R.id.vmore).isEnabled());
        // The same row is passed back as convertView for each later mode, so every mode must fully
        // rebind a recycled view. Mode 1 shows artistName with "1 song" from trackCount 1 and
        // disables the more button.
        adapter.setMode(1);
        row = adapter.getView(0, row, parent);
        assertEquals("Apple band", text(row, R.id.vtitle));
        assertEquals("1 song", text(row, R.id.vsongs));
        assertEquals(false, row.findViewById(R.id.vmore).isEnabled());
        adapter.setMode(2);
        assertEquals("Album", text(adapter.getView(0, row, parent), R.id.vtitle));
        adapter.setMode(3);
        row = adapter.getView(0, row, parent);
        // Mode 3 pluralises from playlistSongCount 3 and shows the sourcemanage_mymusic_001 icon.
        assertEquals("3 songs", text(row, R.id.vsongs));
        assertEquals(R.drawable.sourcemanage_mymusic_001,
                shadowOf(((ImageView) row.findViewById(R.id.vicon)).getDrawable()).getCreatedFromResId());
    }
}
