/*
 * Checks the colors ThemeColors.applyTheme picks for the theme flags, comparing each against the
 * app's color resources rather than literal values. Because ThemeColors and ThemeFlags hold static
 * state, every test runs between a snapshot of all public ThemeColors fields and a restore that
 * also clears the four flags, so the tests do not depend on their order.
 */
package app;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.galsaza.SmartSonix.R;
import com.galsaza.app.WAApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ThemeColorsTest {
    private final Map<Field, Integer> saved = new HashMap<>();
    private Resources res;

    @Before
    public void save() throws Exception {
        res = WAApplication.instance.getResources();
        // getInt(null) works only on static fields whose type widens to int, so every public field
        // of ThemeColors must be one; setInt in restore further needs them to be non-final.
        for (Field f : ThemeColors.class.getFields()) {
            saved.put(f, f.getInt(null));
        }
    }

    @After
    public void restore() throws Exception {
        // The flags are cleared and the snapshot written back without calling applyTheme, so the
        // restored colors are exactly the saved ones.
        ThemeFlags.blueTheme = ThemeFlags.pinkVariant = ThemeFlags.yellowTheme = ThemeFlags.greenTheme = false;
        for (Map.Entry<Field, Integer> e : saved.entrySet()) {
            e.getKey().setInt(null, e.getValue());
        }
    }

    private int color(int id) {
        return res.getColor(id);
    }

    @Test
    public void blueThemeAndItsPinkVariant() {
        ThemeFlags.blueTheme = true;
        ThemeColors.applyTheme();
        assertEquals(color(R.color.color_2eaadd), ThemeColors.mainAccent);
        assertEquals(color(R.color.color_939498), ThemeColors.tabIndicatorColor);
        // blue leaves blackTextColor at the default
        assertEquals(color(R.color.black), ThemeColors.blackTextColor);

        // pinkVariant is layered on top of blueTheme, which stays set.
        ThemeFlags.pinkVariant = true;
        ThemeColors.applyTheme();
        assertEquals(color(R.color.color_85A1D1), ThemeColors.mainAccent);
        assertEquals(color(R.color.color_D11B66), ThemeColors.headerBg);
        assertEquals(color(R.color.gray), ThemeColors.blackTextColor);
    }

    @Test
    public void yellowWinsOverGreen() {
        ThemeFlags.yellowTheme = true;
        ThemeFlags.greenTheme = true;
        ThemeColors.applyTheme();
        assertEquals(color(R.color.color_2C2827), ThemeColors.mainAccent);
        assertEquals(color(R.color.color_fcd533), ThemeColors.tabSelectedColor);
        assertEquals(color(R.color.white), ThemeColors.blackTextColor);
    }

    @Test
    public void greenThenNoThemeResetsOnlyTheTabs() {
        ThemeFlags.greenTheme = true;
        ThemeColors.applyTheme();
        assertEquals(color(R.color.color_28b3c5), ThemeColors.mainAccent);
        assertEquals(color(R.color.color_4a4a4a), ThemeColors.primaryTextColor);
        // green keeps the tab indicator that the reset gave
        assertEquals(color(R.color.color_406C63), ThemeColors.tabIndicatorColor);

        // Clearing the flags does not reset mainAccent: it keeps the value green gave.
        ThemeFlags.greenTheme = false;
        ThemeColors.applyTheme();
        assertEquals(color(R.color.color_03b18c), ThemeColors.tabSelectedColor);
        assertEquals(color(R.color.white), ThemeColors.primaryTextColor);
        assertEquals(color(R.color.color_28b3c5), ThemeColors.mainAccent);
    }
}
