/*
 * Drives each dialog of the package through Robolectric on a plain activity, built fresh by setUp
 * before every test: it shows the dialog, clicks its views by id, then checks texts, colours,
 * visibility and whether the dialog still shows. Listeners are lambdas or anonymous classes that
 * append to a local list or bump a counter, so one equality check on that list proves both which
 * callbacks ran and in what order. Dialogs that the code under test opens itself, as the action
 * sheet and DialogManager do, are fetched with ShadowDialog.getLatestDialog. Dialogs built here
 * are used directly.
 */
package com.galsaza.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galsaza.SmartSonix.R;
import com.galsaza.model.alexa.AlexaLanguage;
import com.galsaza.view.dialog.params.DialogParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // dialogs shown on it attach to a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        // The cast assumes the id names a TextView. An id missing from the layout makes
        // findViewById return null and fails with a NullPointerException, and a view of another
        // type fails with a ClassCastException.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void actionSheetListsItemsAndReportsOneBasedClicks() {
        final List<String> events = new ArrayList<>();
        ActionSheetDialog sheet = new ActionSheetDialog(activity).build().setTitle("Share");
        // Both items record the position they receive, so the final event list shows which item
        // fired and with what number.
        sheet.addItem("First", Color.BLACK, position -> events.add("item " + position))
                .addItem("Second", Color.BLACK, position -> events.add("item " + position));
        sheet.setDismissListener(() -> events.add("cancel"));
        sheet.show();
        // The sheet opens a Dialog the test holds no reference to, so it is taken from the last
        // dialog Robolectric saw.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Share", text(dialog, R.id.vtitle));
        LinearLayout rows = dialog.findViewById(R.id.vlinearlayout1);
        // Two addItem calls must give exactly two child rows, in the order they were added.
        assertEquals(2, rows.getChildCount());
        assertEquals("First", ((TextView) rows.getChildAt(0)).getText().toString());
        // the row height is the width_20 dimension, scaled to the screen once
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.width_20),
                rows.getChildAt(0).getLayoutParams().height);
        // Clicking the row at index 1 must report position 2, so positions are one-based, and the
        // click must also close the dialog.
        rows.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());

        // Reopens the sheet to test the cancel path. The expected list holds a single "cancel"
        // after "item 2", so an item click must not also fire the dismiss listener.
        sheet.show();
        dialog.findViewById(R.id.vcancel).performClick();
        assertEquals(Arrays.asList("item 2", "cancel"), events);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aliasEditorConfirmsTrimmedText() {
        final List<String> values = new ArrayList<>();
        AliasEditorDialog dialog = new AliasEditorDialog(activity);
        dialog.setListener((d, value) -> values.add(value));
        dialog.show();
        // The padded input checks that confirm hands the listener the value trimmed of leading and
        // trailing spaces and then closes the dialog.
        dialog.setText("  Living room ");
        dialog.findViewById(R.id.vconfirm).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        ((EditText) dialog.findViewById(R.id.valias)).setText("   ");
        dialog.findViewById(R.id.vconfirm).performClick();
        assertEquals(Arrays.asList("Living room", ""), values);
    }

    @Test
    public void dialogManagerShowsOneMessageDialogAtATime() {
        // DialogParams is filled field by field. Its context points at the live activity the
        // dialog will show on.
        DialogParams params = new DialogParams();
        params.context = activity;
        params.title = "Update";
        params.message = "New firmware";
        params.buttonText = "OK";
        params.buttonTextColor = Color.RED;
        // A one-element array stands in for a counter because a lambda can only capture
        // effectively final locals.
        final int[] clicks = {0};
        DialogManager.show(params, v -> clicks[0]++);
        MessageDialog first = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update", first.titleView.getText().toString());
        assertEquals("New firmware", first.messageView.getText().toString());
        assertEquals("OK", first.messageButton.getText().toString());
        assertEquals(Color.RED, first.messageButton.getCurrentTextColor());
        // A click on the single button runs the listener once but leaves the dialog open, so
        // closing it is left to the caller.
        first.messageButton.performClick();
        assertEquals(1, clicks[0]);
        assertTrue(first.isShowing());

        // Showing again with an empty title must hide the title view. DialogManager must also
        // close the first dialog and build a new one rather than reuse it.
        params.title = "";
        // A null click listener is accepted.
        DialogManager.show(params, null);
        MessageDialog second = (MessageDialog) ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertFalse(first.isShowing());
        assertEquals(View.GONE, second.titleView.getVisibility());

        final List<String> events = new ArrayList<>();
        // Two-button mode is switched after the dialog is already showing. It must hide the single
        // message button and show the layout_two_btn pair.
        second.setTwoButtonMode(true);
        second.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void onCancelClick() {
                events.add("cancel");
            }

            @Override
            public void onOptionClick() {
                events.add("option");
            }
        });
        assertEquals(View.GONE, second.messageButton.getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.layout_two_btn).getVisibility());
        second.cancelButton.performClick();
        second.optionButton.performClick();
        assertEquals(Arrays.asList("cancel", "option"), events);
        // colours given to the two buttons outlast a change of background
        second.setCancelTextColor("No", Color.RED);
        second.setOptionTextColor("Yes", Color.GREEN);
        second.setBackgroundStyle(1);
        assertEquals(Color.RED, second.cancelButton.getCurrentTextColor());
        assertEquals(Color.GREEN, second.optionButton.getCurrentTextColor());
        // The static dismiss takes no argument and closes second, the dialog the manager showed
        // last.
        DialogManager.dismiss();
        assertFalse(second.isShowing());
    }

    @Test
    public void waitingDialogShowsItsMessageAndIgnoresBack() {
        WaitingDialog dialog = new WaitingDialog(activity, R.style.CustomDialog);
        dialog.setMessage("Connecting", Color.BLUE);
        dialog.show();
        TextView label = dialog.findViewById(R.id.tv_label1);
        assertEquals("Connecting", label.getText().toString());
        assertEquals(Color.BLUE, label.getCurrentTextColor());
        // onKeyDown returns true for Back, meaning the key is consumed, and the dialog stays
        // shown. Only dismiss() closes it.
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dragHolderClosesOnBack() {
        DragHolderDialog dialog = new DragHolderDialog(activity);
        dialog.show();
        // The vback view acts as the close control.
        dialog.findViewById(R.id.vback).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void languageDialogListsLanguagesAndReportsThePick() {
        final List<AlexaLanguage> picked = new ArrayList<>();
        // The pick listener goes in through the constructor, and the method reference appends each
        // picked AlexaLanguage to the list.
        LanguageDialog dialog = new LanguageDialog(activity, picked::add);
        dialog.show();
        ListView list = dialog.findViewById(R.id.lan_list);
        // The adapter holds 12 languages in a fixed order; position 1 must be the entry with code
        // en-GB.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("Choose Alexa language", text(dialog, R.id.tip));
        // performItemClick with a null view, position 1 and id 0 fires the list's item-click
        // listener. That listener must report the language and close the dialog.
        list.performItemClick(null, 1, 0);
        assertEquals("en-GB", picked.get(0).code);
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling closes the dialog without a pick, so the list still holds only the first
        // choice.
        assertEquals(1, picked.size());
    }

    @Test
    public void languageSettingSendsTheCheckedLanguage() {
        final List<String> sent = new ArrayList<>();
        LanguageSettingDialog dialog = new LanguageSettingDialog(activity);
        dialog.setListener(new LanguageSettingDialog.LanguageSettingListener() {
            @Override
            public void onConfirm(Dialog d, String value) {
                sent.add(value);
            }

            @Override
            public void onCancel(Dialog d) {
                sent.add("cancel");
                // This dismiss call alone is enough for the final not-showing check to pass.
                d.dismiss();
            }
        });
        dialog.show();
        assertEquals("English", ((RadioButton) dialog.findViewById(R.id.lan_group_en)).getText().toString());
        // setLanguage checks the matching radio button; en_us checks the English one.
        dialog.setLanguage("en_us");
        assertTrue(((RadioButton) dialog.findViewById(R.id.lan_group_en)).isChecked());
        Button confirm = dialog.findViewById(R.id.lan_confirm);
        confirm.performClick();
        // The second confirm must report zh_cn in lower case, not the zh_CN passed here, and
        // English must no longer be checked.
        dialog.setLanguage("zh_CN");
        assertFalse(((RadioButton) dialog.findViewById(R.id.lan_group_en)).isChecked());
        confirm.performClick();
        dialog.findViewById(R.id.lan_cancel).performClick();
        assertEquals(Arrays.asList("en_us", "zh_cn", "cancel"), sent);
        assertFalse(dialog.isShowing());
    }
}
