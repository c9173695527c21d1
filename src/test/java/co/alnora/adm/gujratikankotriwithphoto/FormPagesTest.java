/*
 * Drives the card picker, the two-name page and the place/date/time page through Robolectric as a
 * user would. Each test launches a page, presses keys on its custom KeyboardView, clicks buttons
 * and confirms picker dialogs. It then checks the static CardData fields, the latest toast and
 * which page starts next. Every helper that fires an event idles the main looper afterwards, so
 * posted work and dialogs are in place before the next assertion. The static
 * VSPhotoEditingPage.isChangingCard flag decides whether a page returns RESULT_OK or starts the
 * next page, so it is reset around every test.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Card picker, name page and place/date/time page, driven as the user does. */
@RunWith(RobolectricTestRunner.class)
public class FormPagesTest {
    /**
     * Toasts the name page shows when Done is pressed with the groom or bride field empty;
     * assertions compare against these exact strings.
     */
    static final String NO_GROOM = "વરરાજાનું નામ દાખલ કરો", NO_BRIDE = "કન્યાનું નામ દાખલ કરો";
    /**
     * Toasts of the timing page, listed in the order its Done press checks the place, date, time
     * and mandap fields.
     */
    static final String NO_PLACE = "શુભ સ્થળ દાખલ કરો", NO_DATE = "લગ્નની તારીખ દાખલ કરો",
            NO_TIME = "લગ્ન સમય દાખલ કરો", NO_MANDAP = "મંડપ મુહૂર્ત દાખલ કરો";

    /**
     * Runs both before and after each test because the flag is static and outlives a test. A test
     * that left it true would make the next page finish with a result instead of starting the
     * following page.
     */
    @Before
    @After
    public void clearFlag() {
        VSPhotoEditingPage.isChangingCard = false;
    }

    /**
     * Runs the tasks already queued on the paused main looper without moving its clock, so a click
     * or key press has taken effect before the next check.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the page and lets its delayed 200 ms field click run. */
    static <T extends Activity> T launch(Class<T> page) {
        // setup() carries the activity through create, start, resume and becoming visible.
        ActivityController<T> c = Robolectric.buildActivity(page).setup();
        // 300 ms passes the page's 200 ms delayed click with room to spare; idling for less would
        // leave that click pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return c.get();
    }

    static KeyboardView keyboard(Activity a) {
        return (KeyboardView) a.findViewById(R.id.vskyboardView);
    }

    /** Presses the keys with these labels on the shown layout, as KeyboardView sends them. */
    static void type(Activity a, String... labels) {
        for (String label : labels) {
            // The view and its current layout are read again for every label because a page-switch
            // key replaces the shown layout partway through a sequence.
            KeyboardView kv = keyboard(a);
            // The listener getter is not public, so it is reached by reflection in order to call
            // the listener directly, as a real key press would.
            KeyboardView.OnKeyboardActionListener l =
                    ReflectionHelpers.callInstanceMethod(kv, "getOnKeyboardActionListener");
            Keyboard.Key key = find(kv.getKeyboard(), label);
            if (key == null) fail("no key " + label);
            // Keys that carry text go through onText; the others send their first code along with
            // the full code array, the same two paths KeyboardView uses.
            if (key.text != null) l.onText(key.text); else l.onKey(key.codes[0], key.codes);
            idle();
        }
    }

    /**
     * Returns the first key on this layout whose label matches, or null when the layout has none.
     * String.valueOf keeps keys with a null label from throwing, since they become "null".
     */
    static Keyboard.Key find(Keyboard kb, String label) {
        for (Keyboard.Key k : kb.getKeys()) if (label.equals(String.valueOf(k.label))) return k;
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * m is zero-based as in DatePickerDialog, so passing 2 shows as month 3 on the page.
     */
    static void pickDate(Activity a, int y, int m, int d) {
        click(a, R.id.vsmrg_date);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(y, m, d);
        // The positive button fires the page's date-set listener with the updated values; idling
        // afterwards lets the display field update.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * h is on the 24-hour clock, and the page shows it in 12-hour form.
     */
    static void pickTime(Activity a, int field, int h, int m) {
        click(a, field);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(h, m);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Puts the card files of the asset zip in the files dir, as the first run leaves them. */
    static void extractCards(Activity a) throws Exception {
        // Only entries under the card folder are written, and each keeps its zip path below the
        // files dir, so the pages find them at files/GujaratiKankotriData/card.
        try (ZipInputStream zip = new ZipInputStream(a.getAssets().open("GujaratiKankotriData.zip"))) {
            byte[] buf = new byte[8192];
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || !e.getName().startsWith("GujaratiKankotriData/card/")) continue;
                File f = new File(a.getFilesDir(), e.getName());
                // Parent folders are created for each file because directory entries are skipped
                // above.
                f.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(f)) {
                    // read returns -1 at the end of the current entry, which ends the copy for
                    // that file.
                    for (int n; (n = zip.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            }
        }
    }

    static VSCardSelectPage cardPageWithCards() throws Exception {
        // A bare Activity supplies a context with the app's assets and files dir, so the cards are
        // on disk before the picker is launched.
        extractCards(Robolectric.buildActivity(Activity.class).get());
        return launch(VSCardSelectPage.class);
    }

    static void tapCard(VSCardSelectPage page, int position) {
        GridView grid = page.findViewById(R.id.vscard_grid);
        // Builds the cell from the adapter and passes position as both position and id, firing the
        // grid's item-click listener the way a tap does.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    @Test
    public void cardGridListsCardsInPathOrderAndTapOpensNamePage() throws Exception {
        VSCardSelectPage page = cardPageWithCards();
        GridView grid = page.findViewById(R.id.vscard_grid);
        // The number of files on disk is the item count the grid must show.
        File[] files = new File(page.getFilesDir(), "GujaratiKankotriData/card").listFiles();
        List<String> paths = ((VSCardSelectPage.CardAdapter) grid.getAdapter()).paths;
        assertEquals(files.length, grid.getAdapter().getCount());
        assertTrue(paths.get(0).endsWith("/card_00.png"));
        // Each path must sort strictly after the one before it, so the list is ascending with no
        // duplicates.
        for (int i = 1; i < paths.size(); i++) assertTrue(paths.get(i - 1).compareTo(paths.get(i)) < 0);

        // Without the editor flag, a tap records the index, starts the name page and finishes the
        // picker.
        tapCard(page, 5);
        assertEquals(5, CardData.selectedCard);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(VSBothNamePage.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void cardChangedFromEditorReturnsOk() throws Exception {
        // Set as the editor sets it before opening the picker. A tap then stores the card, clears
        // the flag and returns RESULT_OK instead of starting the name page.
        VSPhotoEditingPage.isChangingCard = true;
        VSCardSelectPage page = cardPageWithCards();
        tapCard(page, 2);
        assertEquals(2, CardData.selectedCard);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertFalse(VSPhotoEditingPage.isChangingCard);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(page.isFinishing());
    }

    @Test
    public void namesTypedOnKeyboardGoToTimingPage() {
        VSBothNamePage page = launch(VSBothNamePage.class);
        // Conjuncts are built as consonant, virama, consonant. Vowel signs sit on the second
        // layout, which is reached with the page-switch key and left again with the key labelled
        // with consonants.
        type(page, "લ", "ક્ષ", "ા ૧૨૩", "્", "કખગ", "મ", "ણ");   // ક્ષ is the -6 key
        type(page, "↵");                            // 66: on to the bride field
        // ⌫ removes the wrongly typed last letter before the vowel sign goes on, so only the
        // corrected name remains.
        type(page, "ર", "ા ૧૨૩", "ા", "કખગ", "ધ", "ન", "⌫", "ા ૧૨૩", "ા");
        assertEquals("લક્ષ્મણ", text(page, R.id.vsboy_name));
        assertEquals("રાધા", text(page, R.id.vsgirl_name));

        click(page, R.id.vsname_done);
        assertEquals("લક્ષ્મણ", CardData.boyName);
        assertEquals("રાધા", CardData.girlName);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(VSTimingPlacePage.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void namePageChecksGroomThenBride() {
        VSBothNamePage page = launch(VSBothNamePage.class);
        // Done checks the groom field first. With only the groom filled, the bride message shows,
        // and the page neither starts another page nor finishes.
        click(page, R.id.vsname_done);
        assertEquals(NO_GROOM, ShadowToast.getTextOfLatestToast());
        type(page, "ક");
        click(page, R.id.vsname_done);
        assertEquals(NO_BRIDE, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    @Test
    public void namesChangedFromEditorReturnOk() {
        VSPhotoEditingPage.isChangingCard = true;
        CardData.boyName = "કમળ";
        CardData.girlName = "રાધા";
        // Opened from the editor, the page fills its fields from CardData. The typed key appends
        // to the existing groom name, as the asserted value shows.
        VSBothNamePage page = launch(VSBothNamePage.class);
        assertEquals("રાધા", text(page, R.id.vsgirl_name));
        type(page, "ન");
        click(page, R.id.vsname_done);
        assertEquals("કમળન", CardData.boyName);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertFalse(VSPhotoEditingPage.isChangingCard);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(page.isFinishing());
    }

    @Test
    public void backHidesKeyboardThenCloses() {
        VSBothNamePage page = launch(VSBothNamePage.class);
        View keys = page.findViewById(R.id.vskboard_lay);
        assertEquals(View.VISIBLE, keys.getVisibility());
        // The first Back only hides the keyboard panel; the second, with the panel gone, finishes
        // the page.
        click(page, R.id.vsname_back);
        assertEquals(View.GONE, keys.getVisibility());
        assertFalse(page.isFinishing());
        click(page, R.id.vsname_back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void keyboardCapsAtThirtyAndSwitchesPages() {
        VSBothNamePage page = launch(VSBothNamePage.class);
        // 31 presses leave 30 characters, so the field stops taking input at 30.
        for (int i = 0; i < 31; i++) type(page, "ક");
        assertEquals(30, text(page, R.id.vsboy_name).length());

        KeyboardView kv = keyboard(page);
        // The vowel-sign key exists only on the second layout and the consonant only on the first,
        // so these lookups show which layout is current.
        assertTrue(find(kv.getKeyboard(), "ા") == null);
        type(page, "ા ૧૨૩");                       // -106
        assertTrue(find(kv.getKeyboard(), "ા") != null);
        assertTrue(find(kv.getKeyboard(), "ક") == null);
        type(page, "કખગ");                          // -107
        assertTrue(find(kv.getKeyboard(), "ક") != null);
    }

    @Test
    public void placeDateAndTimesGoToEditor() {
        VSTimingPlacePage page = launch(VSTimingPlacePage.class);
        type(page, "સ", "ર", "ત");
        // Month index 2 shows as 3, with the day first and no zero padding; hours are zero-padded
        // with AM or PM, so 14:05 shows as 02:05 PM.
        pickDate(page, 2025, 2, 5);
        assertEquals("5-3-2025", text(page, R.id.vsdis_mrgdate));
        pickTime(page, R.id.vsmrg_time, 14, 5);
        pickTime(page, R.id.vsmndp_time, 9, 30);
        assertEquals("02:05 PM", text(page, R.id.vsdis_mrgtime));
        assertEquals("09:30 AM", text(page, R.id.vsdis_mndptime));

        click(page, R.id.vstime_done);
        assertEquals("સરત", CardData.placeName);
        assertEquals("5-3-2025", CardData.marriageDate);
        assertEquals("02:05 PM", CardData.marriageTime);
        assertEquals("09:30 AM", CardData.mandapTime);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(VSPhotoEditingPage.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void timingPageChecksPlaceDateTimeMandapInOrder() {
        VSTimingPlacePage page = launch(VSTimingPlacePage.class);
        // Each Done press comes after one more field is filled, so the collected toasts record the
        // order in which missing fields are checked; mandap time is never set.
        List<String> toasts = new ArrayList<>();
        click(page, R.id.vstime_done);
        toasts.add(ShadowToast.getTextOfLatestToast());
        type(page, "સ");
        click(page, R.id.vstime_done);
        toasts.add(ShadowToast.getTextOfLatestToast());
        pickDate(page, 2025, 0, 1);
        click(page, R.id.vstime_done);
        toasts.add(ShadowToast.getTextOfLatestToast());
        pickTime(page, R.id.vsmrg_time, 10, 0);
        click(page, R.id.vstime_done);
        toasts.add(ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(NO_PLACE, NO_DATE, NO_TIME, NO_MANDAP), toasts);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }
}
