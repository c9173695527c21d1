/*
 * Robolectric tests that start the card editor with CardData filled in, then follow each page it
 * opens. The test reads the intent the editor started from its shadow, builds the target activity
 * from that intent and drives it through its views. It then hands the activity's result back to
 * the editor with receiveResult. The main looper is advanced by hand with idle so that posted and
 * delayed work runs, and AsyncTask background work runs inline. The last test checks the saved
 * JPEG's folder, name, size and quality straight from its bytes.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.KeyboardView;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.shadow.api.Shadow;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

/** Text stickers (requests 104/105), quotes (request 108) and Save, run from the card editor. */
@RunWith(RobolectricTestRunner.class)
public class ExtrasEditorPagesTest {

    private VSPhotoEditingPage editor;

    @Before
    public void setUp() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        VSPhotoEditingPageTest.unpackCardData(ctx);
        new QuoteDatabaseHelper(ctx).prepareDatabase();
        // CardData and the page flags are static, so every test sets them again before building
        // the editor; the photo is a blank 300x400 bitmap.
        CardData.selectedCard = 0;
        CardData.boyName = "રાજ";
        CardData.girlName = "સીમા";
        CardData.placeName = "અમદાવાદ";
        CardData.marriageDate = "1-2-2025";
        CardData.marriageTime = "10:00 AM";
        CardData.mandapTime = "09:00 AM";
        CardData.quoteText = "";
        CardData.userBitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        VSPhotoEditingPage.isOpeningTextEditor = false;
        VSTextAddPage.keyboardShown = 1;
        // AsyncTask background work runs on the calling thread; anything it posts back is run by
        // idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        editor = Robolectric.buildActivity(VSPhotoEditingPage.class).setup().get();
        // Lets posted and delayed start-up work due within 500ms run before any test touches the
        // editor.
        idle(500);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens VSTextAddPage from the intent the editor started with the given request code. */
    private VSTextAddPage openTextPage(int requestCode) {
        // getNext removes the intent from the shadow's queue, so tests that deliver a result later
        // peek at it first and keep their own copy.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // The page is built from the editor's own intent, so it gets the same extras it would get
        // on a device.
        VSTextAddPage page = Robolectric.buildActivity(VSTextAddPage.class, started.intent).setup().get();
        idle(300);
        return page;
    }

    private void deliver(Activity from, ShadowActivity.IntentForResult started) {
        // Hands the page's recorded result code and data to the editor, as onActivityResult would
        // receive them.
        shadowOf(editor).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle(100);
    }

    /** The text sticker last added to the card area. */
    private VSPhotoEditingPage.StickerTextView lastSticker() {
        // New stickers are appended to captureLayout, so its last child is the newest one.
        return (VSPhotoEditingPage.StickerTextView) editor.captureLayout.getChildAt(editor.captureLayout.getChildCount() - 1);
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(0);
    }

    private static ViewGroup fontRow(VSTextAddPage page, int i) {
        // Row i among the RecyclerView's laid-out children.
        return (ViewGroup) ((RecyclerView) page.findViewById(R.id.vshorizontal_recycler_view)).getChildAt(i);
    }

    private static void touch(View v, float x) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at x, with y = 5, in the view's own coordinates; dispatching straight
        // to the view skips hit testing by its parents.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private static KeyboardView.OnKeyboardActionListener keys(VSTextAddPage page) throws Exception {
        // KeyboardView's listener getter is protected, so reflection reads back the listener the
        // page installed, and keys can be fed to it directly.
        Method m = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        m.setAccessible(true);
        return (KeyboardView.OnKeyboardActionListener) m.invoke(page.findViewById(R.id.vskyboardView));
    }

    @Test
    public void textStickerIsAddedInChosenColourAndEdited() throws Exception {
        editor.findViewById(R.id.vsadd_text).performClick();
        // Peeked, not taken: openTextPage consumes it, and deliver still needs it.
        ShadowActivity.IntentForResult started = shadowOf(editor).peekNextStartedActivityForResult();
        VSTextAddPage page = openTextPage(104);
        KeyboardView.OnKeyboardActionListener kb = keys(page);
        // Keys go through the page's own key handling; the assertion below fixes the text that
        // this exact sequence must produce.
        kb.onText("ક");
        kb.onText("ન");
        kb.onKey(67, null);
        kb.onText("મ");
        kb.onKey(-5, null);
        assertEquals("કમળ", page.editText.getText().toString());
        View slider = page.findViewById(R.id.color_slider);
        int[] colours = page.getResources().getIntArray(R.array.colorcode);
        // 3.5 cell widths is the middle of cell 3, so the chosen colour is colours[3].
        touch(slider, slider.getWidth() * 3.5f / colours.length);
        fontRow(page, 1).getChildAt(0).performClick();
        page.findViewById(R.id.vsdone_btn).performClick();
        assertTrue(page.isFinishing());
        // Request 104 adds a new sticker with the page's text and colour.
        deliver(page, started);

        VSPhotoEditingPage.StickerTextView sticker = lastSticker();
        assertEquals("કમળ", sticker.getstring());
        assertEquals(colours[3], sticker.getCurrentTextColor());

        sticker.findViewById(R.id.edit_text).performClick();
        started = shadowOf(editor).peekNextStartedActivityForResult();
        // Editing an existing sticker uses request 105, and the page opens filled with that
        // sticker's text, colour and font.
        VSTextAddPage again = openTextPage(105);
        assertEquals("કમળ", again.editText.getText().toString());
        assertEquals(colours[3], again.editText.getCurrentTextColor());
        int highlight = again.getResources().getColor(R.color.fontbg_color);
        // The chosen font's row has the highlight colour, and the other row has a transparent 0
        // background.
        assertEquals(highlight, ((ColorDrawable) fontRow(again, 1).getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) fontRow(again, 0).getBackground()).getColor());
        again.editText.setText("સુમન");
        // The first page's slider width is reused, on the basis that both pages lay the slider out
        // at the same width; 5.5 cells selects colours[5].
        touch(again.findViewById(R.id.color_slider), slider.getWidth() * 5.5f / colours.length);
        again.findViewById(R.id.vsdone_btn).performClick();
        deliver(again, started);
        // The result of 105 updates the same sticker in place instead of adding another.
        assertEquals("સુમન", sticker.getstring());
        assertEquals(colours[5], sticker.getCurrentTextColor());
    }

    @Test
    public void textPageRejectsEmptyTextAndConfirmsLeaving() throws Exception {
        editor.findViewById(R.id.vsadd_text).performClick();
        VSTextAddPage page = openTextPage(104);
        // Done with no text shows a toast and leaves the page open.
        page.findViewById(R.id.vsdone_btn).performClick();
        assertEquals("કૃપા કરીને ટેક્સ્ટ દાખલ કરો", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        View keyboard = page.findViewById(R.id.vskboard_lay);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // While the keyboard is showing, back only hides it and asks nothing.
        page.findViewById(R.id.vsback_btn).performClick();
        assertEquals(View.GONE, keyboard.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        page.findViewById(R.id.vsback_btn).performClick();
        // In this dialog the positive button stays on the page, and the negative one leaves with
        // RESULT_CANCELED.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(page.isFinishing());
        page.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());

        // Leaving the edit of a sticker (105) the same way: the next Text opens a new, empty text.
        editor.findViewById(R.id.vsadd_text).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).peekNextStartedActivityForResult();
        page = openTextPage(104);
        keys(page).onText("ક");
        page.findViewById(R.id.vsdone_btn).performClick();
        deliver(page, started);
        lastSticker().findViewById(R.id.edit_text).performClick();
        page = openTextPage(105);
        // Two backs: the first hides the keyboard, the second asks.
        page.onBackPressed();
        page.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        editor.findViewById(R.id.vsadd_text).performClick();
        page = openTextPage(104);
        // The abandoned edit's text does not carry over into a new text page.
        assertEquals("", page.editText.getText().toString());
    }

    @Test
    public void quoteFromCategoryTenGoesOnTheCardAndShares() {
        // The quote button opens the list page for category 10 with request 108.
        editor.findViewById(R.id.vsquats).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(108, started.requestCode);
        assertEquals(10, started.intent.getIntExtra("vscategoryid", 0));
        VSSubQuotesListPage list = Robolectric.buildActivity(VSSubQuotesListPage.class, started.intent).setup().get();
        idle(0);
        ListView rows = list.findViewById(R.id.quotesList);
        // The eight rows come from the quote database prepared in setUp.
        assertEquals(8, rows.getAdapter().getCount());
        View row = rows.getChildAt(1);
        assertEquals("શુભ લગ્ન", ((TextView) row.findViewById(R.id.vscategory_name)).getText().toString());

        // Sharing wraps an ACTION_SEND carrying the row's text in a chooser.
        row.findViewById(R.id.share_quotes).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("શુભ લગ્ન", send.getStringExtra(Intent.EXTRA_TEXT));

        // Tapping the row body returns the quote; once delivered to the editor it becomes a black
        // text sticker.
        row.findViewById(R.id.category_ly).performClick();
        assertTrue(list.isFinishing());
        deliver(list, started);
        VSPhotoEditingPage.StickerTextView sticker = lastSticker();
        assertEquals("શુભ લગ્ન", sticker.getstring());
        assertEquals(Color.BLACK, sticker.getCurrentTextColor());
        // The shadow records the asset path the typeface was made from, which is the family name
        // checked here.
        ShadowTypeface drawn = Shadow.extract(sticker.textView.getTypeface());
        assertEquals("fonts/guj_1.ttf", drawn.getFontDescription().getFamilyName());
    }

    @Test
    public void saveWritesJpegOfCardAndOpensSharingPage() throws Exception {
        // One tap saves the file, shows a toast, opens the sharing page with the path in vsipath
        // and finishes the editor.
        editor.findViewById(R.id.vssave_btn).performClick();
        assertEquals("કંકોત્રી સાચવો", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(VSSharingPhotoPage.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("vsipath"));
        File dir = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name));
        assertEquals(dir, saved.getParentFile());
        // Saved files are named cameff_, then digits, then .jpg, in a folder named after the app
        // under external storage.
        assertTrue(saved.getName().matches("cameff_\\d+\\.jpg"));
        // The media scanner shadow records every path it is asked to scan.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        BufferedImage jpeg = ImageIO.read(saved);
        // The JPEG's pixel size equals the capture area's laid-out size.
        assertEquals(editor.captureLayout.getWidth(), jpeg.getWidth());
        assertEquals(editor.captureLayout.getHeight(), jpeg.getHeight());
        // First luminance quantisation value is 10 for quality 70 (standard table value 16 * 0.6).
        byte[] bytes = Files.readAllBytes(saved.toPath());
        // Starts after the two-byte start-of-image marker and scans for FF DB, the JPEG
        // define-quantisation-table marker.
        int dqt = 2;
        while (!((bytes[dqt] & 255) == 0xFF && (bytes[dqt + 1] & 255) == 0xDB)) dqt++;
        // After the marker come two length bytes and one precision/table-id byte, so offset 5
        // holds the table's first value.
        assertEquals(10, bytes[dqt + 5]);
        assertTrue(editor.isFinishing());
    }
}
