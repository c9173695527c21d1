/*
 * Exercises the photo editor on a 400x700 dp hdpi screen, after unpacking the real card data and
 * filling the static CardData fields with card 3, names, place, times and a blank photo. Tests
 * wait for the posted card load with settle(). They then check that the card art, the user photo
 * and six text views sit where the 720-unit-wide card layout puts them, scaled to the measured
 * view size. Touches, picker results and dialogs are driven through the page. Results from the
 * pages it opens are fed back with receiveResult, after CardData is set and isChangingCard is
 * cleared the way those pages do it.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import co.alnora.adm.gujratikankotriwithphoto.Image_Sticker.StickerView;
import co.alnora.adm.gujratikankotriwithphoto.templates.CardTemplate;
import co.alnora.adm.gujratikankotriwithphoto.templates.TemplateList;

import net.lingala.zip4j.core.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp-hdpi")
public class VSPhotoEditingPageTest {
    /**
     * Template 3 draws all six texts in this colour until one of them is recoloured.
     */
    private static final int CARD_RED = 0xFFFF0101; // template 3's text colour
    private VSPhotoEditingPage page;

    @Before
    public void openEditor() throws Exception {
        unpackCardData(RuntimeEnvironment.getApplication());
        CardData.selectedCard = 3;
        CardData.boyName = "રમેશ";
        CardData.girlName = "સીતા";
        // Two lines; the longer first line, 7 characters, sets the place shift in template 3.
        CardData.placeName = "અમદાવાદ\nગુજરાત";
        CardData.marriageDate = "12-5-2025";
        CardData.marriageTime = "10:30 AM";
        CardData.mandapTime = "09:00 AM";
        // A blank 400x300 bitmap; the editor must show this very object, which assertSame checks.
        CardData.userBitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        page = Robolectric.buildActivity(VSPhotoEditingPage.class).setup().get();
    }

    /** Unpacks the first-run card data into files/ as VSStartingPage does. */
    static void unpackCardData(Context app) throws Exception {
        // The asset is copied to a real file first, because the zip library extracts from a file
        // path.
        File zip = new File(app.getFilesDir(), "data.zip");
        try (InputStream in = app.getAssets().open("GujaratiKankotriData.zip");
             FileOutputStream out = new FileOutputStream(zip)) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        }
        // Extracts every entry and keeps the GujaratiKankotriData folder under files/.
        new ZipFile(zip).extractAll(app.getFilesDir() + "/");
    }

    // Lets the layout pass, the 200 ms post and the card AsyncTask (behind its progress dialog) finish.
    private void settle() throws InterruptedException {
        // Up to 400 rounds of 20 ms of looper time, each with a short real sleep so the background
        // task can progress on its own thread. That gives about 8 s of looper time before the test
        // fails.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Dialog d = ShadowDialog.getLatestDialog();
            // A ProgressDialog that has been shown and then hidden marks the end of the card task.
            // Before the 200 ms post runs, the latest dialog is something else or null, so the
            // loop goes on.
            if (d instanceof ProgressDialog && !d.isShowing()) return;
            Thread.sleep(5);
        }
        fail("card not loaded");
    }

    // A layout pass only: the clock stays short of the 200 ms card load, whose file decoding
    // needs java.io opened to Robolectric in native graphics mode.
    private static void layOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private <T extends View> T view(int id) {
        return page.findViewById(id);
    }

    private static boolean touch(View v, int action, float x, float y) {
        // A single-pointer event at view-local coordinates; the return value tells whether the
        // view consumed it, and the event is recycled after dispatch.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean handled = v.dispatchTouchEvent(e);
        e.recycle();
        return handled;
    }

    private Bitmap card(int i) {
        // The path is built as card_0 plus the index, which names the files correctly for
        // single-digit indexes such as 3 and 7.
        return BitmapFactory.decodeFile(page.getFilesDir() + "/GujaratiKankotriData/card/card_0" + i + ".png");
    }

    // Glide and the card task both set the art, Glide's scaled: compare a border point and the
    // photo hole's centre by their place in the 720x1000 card.
    private void assertShowsCard(int i) {
        Bitmap art = card(i), shown = shown((ImageView) view(R.id.vscard_photo));
        HashMap<String, Integer> r = CropRegions.getRect(i);
        // Centre of the photo hole in card pixels; for example, a region at x 100 with width 200
        // gives hx 200.
        int hx = r.get("x") + r.get("w") / 2, hy = r.get("y") + r.get("h") / 2;
        // The point (20, 20) is scaled from the 720x1000 card to the shown bitmap, so the check
        // holds for either the scaled or the full-size bitmap.
        assertEquals(art.getPixel(20, 20), shown.getPixel(20 * shown.getWidth() / 720, 20 * shown.getHeight() / 1000));
        // The hole is transparent in the art and must stay transparent at the matching point of
        // what is shown.
        assertEquals(0, Color.alpha(art.getPixel(hx, hy)));
        assertEquals(0, Color.alpha(shown.getPixel(hx * shown.getWidth() / 720, hy * shown.getHeight() / 1000)));
    }

    private static Bitmap shown(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    private void assertPhotoInCropRegion(int cardIndex) {
        View cap = view(R.id.vssave_layout);
        // The photo's params must equal the crop region scaled from 720x1000 card units to the
        // capture layout's pixels with integer division; for example, a 360-unit width on a
        // 600-pixel layout becomes 300.
        int w = cap.getWidth(), h = cap.getHeight();
        HashMap<String, Integer> r = CropRegions.getRect(cardIndex);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) view(R.id.vsuser_photo).getLayoutParams();
        assertEquals(r.get("w") * w / 720, p.width);
        assertEquals(r.get("h") * h / 1000, p.height);
        assertEquals(r.get("x") * w / 720, p.leftMargin);
        assertEquals(r.get("y") * h / 1000, p.topMargin);
    }

    private ShadowActivity.IntentForResult clickAndGetStarted(int id) {
        // performClick runs synchronously, so the launch it asks for is already recorded;
        // getNextStartedActivityForResult returns null if there was none.
        view(id).performClick();
        return shadowOf(page).getNextStartedActivityForResult();
    }

    @Test
    public void showsCardPhotoAndStyledTextsAndRecoloursTouchedText() throws Exception {
        settle();
        View cap = view(R.id.vssave_layout);
        View area = (View) cap.getParent();
        // The capture area fills its parent's width and keeps the card's 720:1000 ratio, so a
        // width of 600 gives a height of 833.
        assertEquals(area.getWidth(), cap.getWidth());
        assertEquals(area.getWidth() * 1000 / 720, cap.getHeight());
        ImageView cardView = view(R.id.vscard_photo);
        assertShowsCard(3);
        assertSame(CardData.userBitmap, shown(view(R.id.vsuser_photo)));
        assertPhotoInCropRegion(3);

        // Text x positions below are template units over 720, and y positions are over 1280,
        // scaled by the card view's size.
        int w = cardView.getWidth(), h = cardView.getHeight();
        TextView boy = view(R.id.vsboytemp), girl = view(R.id.vsgirltemp), temple = view(R.id.vsmndptemp),
                time = view(R.id.vsmrgtimetemp), date = view(R.id.vsmrgdatetemp), place = view(R.id.vsplacetemp);
        String[] values = {"રમેશ", "સીતા", "09:00 AM", "10:30 AM", "12-5-2025", "અમદાવાદ\nગુજરાત"};
        TextView[] texts = {boy, girl, temple, time, date, place};
        for (int i = 0; i < 6; i++) {
            assertEquals(values[i], texts[i].getText().toString());
            assertEquals(View.VISIBLE, texts[i].getVisibility());
            assertEquals(CARD_RED, texts[i].getCurrentTextColor());
        }
        // template 3: the boy name shifts by its length, the place by its longest line (7)
        assertEquals(w * (290 - 4 * 22) / 720, (int) boy.getX());
        assertEquals(h * 270 / 1280, (int) boy.getY());
        assertEquals(w * 420 / 720, (int) girl.getX());
        assertEquals(w * (360 - 7 * 10) / 720, (int) place.getX());
        assertEquals(w * 290 / 720, (int) date.getX());
        // Template sizes are multiplied by the hdpi density of 1.5, so 22 becomes 33 px.
        assertEquals(22 * 1.5f, boy.getTextSize(), 0.01f);
        assertEquals(15 * 1.5f, date.getTextSize(), 0.01f);

        // Touching a name opens the font panel listing the three fonts from the assets' fonts/
        // folder.
        RecyclerView fonts = view(R.id.font_recycler_view);
        touch(boy, MotionEvent.ACTION_DOWN, 5, 5);
        touch(boy, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.VISIBLE, view(R.id.font_layout).getVisibility());
        assertEquals(3, fonts.getAdapter().getItemCount());
        assertTrue(page.fontPaths.get(0).startsWith("fonts/"));

        // touching and dragging the date opens the English fonts and moves it
        float x = date.getX(), y = date.getY();
        touch(date, MotionEvent.ACTION_DOWN, 5, 5);
        touch(date, MotionEvent.ACTION_MOVE, 35, 25);
        touch(date, MotionEvent.ACTION_UP, 35, 25);
        assertEquals(1, fonts.getAdapter().getItemCount());
        assertEquals("engfonts/vst_face0.ttf", page.fontPaths.get(0));
        assertEquals(x + 30, date.getX(), 0.01f);
        assertEquals(y + 20, date.getY(), 0.01f);

        // Lets the slider be measured so that its width is known before it is touched.
        layOut();
        VSColorSlider slider = view(R.id.color_slider);
        int[] colors = page.getResources().getIntArray(R.array.colorcode);
        // 5.5 cell widths lands in the middle of the sixth cell, which picks colour index 5. Only
        // the last touched text, the date, takes it.
        touch(slider, MotionEvent.ACTION_DOWN, 5.5f * slider.getWidth() / colors.length, 5);
        assertEquals(colors[5], date.getCurrentTextColor());
        assertEquals(CARD_RED, boy.getCurrentTextColor());
    }

    @Test
    public void changedCardNamesAndInfoShowInTheEditor() throws Exception {
        settle();
        ShadowActivity.IntentForResult started = clickAndGetStarted(R.id.vschange_card);
        assertEquals(VSCardSelectPage.class.getName(), started.intent.getComponent().getClassName());
        // Request codes are 101 for the card, 102 for names, 103 for info, 104 for text and 107
        // for the gallery.
        assertEquals(101, started.requestCode);
        assertTrue(VSPhotoEditingPage.isChangingCard);
        // A cancelled result must clear the flag on the editor side as well.
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertFalse(VSPhotoEditingPage.isChangingCard); // left with Back
        started = clickAndGetStarted(R.id.vschange_card);
        VSPhotoEditingPage.isChangingCard = false; // as VSCardSelectPage does on a tap
        CardData.selectedCard = 7;
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        // A new card starts a fresh load, so the test waits again.
        settle();
        assertShowsCard(7);
        assertPhotoInCropRegion(7);
        // Card 7's template draws its text in white, unlike card 3.
        assertEquals(0xFFFFFFFF, ((TextView) view(R.id.vsboytemp)).getCurrentTextColor());

        started = clickAndGetStarted(R.id.vschange_name);
        assertEquals(VSBothNamePage.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(102, started.requestCode);
        VSPhotoEditingPage.isChangingCard = false; // as VSBothNamePage's Done does
        CardData.boyName = "મહેશ";
        CardData.girlName = "ગીતા";
        // Name and info results update the texts during receiveResult itself, so no settle is
        // needed before checking them.
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals("મહેશ", ((TextView) view(R.id.vsboytemp)).getText().toString());
        assertEquals("ગીતા", ((TextView) view(R.id.vsgirltemp)).getText().toString());

        started = clickAndGetStarted(R.id.vschange_info);
        assertEquals(VSTimingPlacePage.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(103, started.requestCode);
        VSPhotoEditingPage.isChangingCard = false; // as VSTimingPlacePage's Done does
        CardData.placeName = "સુરત";
        CardData.marriageDate = "1-1-2026";
        CardData.marriageTime = "11:00 AM";
        CardData.mandapTime = "08:00 AM";
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals("સુરત", ((TextView) view(R.id.vsplacetemp)).getText().toString());
        assertEquals("1-1-2026", ((TextView) view(R.id.vsmrgdatetemp)).getText().toString());
        assertEquals("11:00 AM", ((TextView) view(R.id.vsmrgtimetemp)).getText().toString());
        assertEquals("08:00 AM", ((TextView) view(R.id.vsmndptemp)).getText().toString());
    }

    private ShadowCanvas drawStickers(StickerView sv) {
        // Draws the sticker view into a canvas of its own size. The returned shadow records the
        // circles and lines drawn, which show the icons and the border.
        Canvas c = new Canvas(Bitmap.createBitmap(sv.getWidth(), sv.getHeight(), Bitmap.Config.ARGB_8888));
        sv.draw(c);
        return shadowOf(c);
    }

    @Test
    public void stickerPanelAddsStickerThatMovesAndDeletes() throws Exception {
        settle();
        ImageView button = view(R.id.vsadd_sticker);
        button.performClick();
        assertEquals(View.VISIBLE, view(R.id.vsdis_sticker).getVisibility());
        assertEquals(R.drawable.vsaddsticker_press, shadowOf(button.getDrawable()).getCreatedFromResId());
        LinearLayout strip = view(R.id.vsstickerimage);
        assertEquals(5, strip.getChildCount());

        strip.getChildAt(0).findViewById(R.id.vsstickeydis).performClick();
        StickerView sv = view(R.id.vsstickey_view);
        ShadowCanvas drawn = drawStickers(sv);
        assertEquals(2, drawn.getCirclePaintHistoryCount()); // delete and scale icons
        assertTrue(drawn.getLinePaintHistoryCount() >= 4); // border
        // The first circle drawn is the delete icon, the one touched later to remove the sticker.
        // Its centre moves with the sticker.
        float cornerX = drawn.getDrawnCircle(0).centerX, cornerY = drawn.getDrawnCircle(0).centerY;

        // A touch at the view centre hits the new sticker, so the down is consumed and the drag
        // moves the sticker by 30 and 40.
        float cx = sv.getWidth() / 2f, cy = sv.getHeight() / 2f;
        assertTrue(touch(sv, MotionEvent.ACTION_DOWN, cx, cy));
        touch(sv, MotionEvent.ACTION_MOVE, cx + 30, cy + 40);
        touch(sv, MotionEvent.ACTION_UP, cx + 30, cy + 40);
        drawn = drawStickers(sv);
        assertEquals(cornerX + 30, drawn.getDrawnCircle(0).centerX, 0.01f);
        assertEquals(cornerY + 40, drawn.getDrawnCircle(0).centerY, 0.01f);

        // Touching the delete icon at its moved place removes the sticker. Afterwards nothing is
        // drawn, and a touch where the sticker was is not consumed.
        touch(sv, MotionEvent.ACTION_DOWN, cornerX + 30, cornerY + 40); // delete icon
        touch(sv, MotionEvent.ACTION_UP, cornerX + 30, cornerY + 40);
        assertEquals(0, drawStickers(sv).getCirclePaintHistoryCount());
        assertFalse(touch(sv, MotionEvent.ACTION_DOWN, cx + 30, cy + 40));

        // A second press closes the panel and brings back the plain icon.
        button.performClick();
        assertEquals(View.GONE, view(R.id.vsdis_sticker).getVisibility());
        assertEquals(R.drawable.vsaddsticker, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void galleryPhotoReplacesThePhoto() throws Exception {
        settle();
        view(R.id.vsadd_image).performClick();
        // The photo dialog's gallery button starts an image pick.
        ShadowDialog.getLatestDialog().findViewById(R.id.vsgallery_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        assertEquals(107, started.requestCode);

        // A real JPEG file is written so that the page can decode the returned Uri; the 300x200
        // size is checked after decoding.
        File jpeg = new File(page.getCacheDir(), "picked.jpg");
        Bitmap picked = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            picked.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        assertEquals(300, CardData.userBitmap.getWidth());
        assertEquals(200, CardData.userBitmap.getHeight());
        assertSame(CardData.userBitmap, shown(view(R.id.vsuser_photo)));
        // The replaced photo still sits in card 3's crop region.
        assertPhotoInCropRegion(3);
    }

    @Test
    public void backAsksAndOnlyYesLeaves() {
        view(R.id.vsedit_back).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button carries the "no" label and only dismisses the dialog. Back then
        // opens the same question, and the negative "yes" button finishes the page.
        assertEquals("ના", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(page.isFinishing());

        page.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("હા", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measuring
    public void textStickerShrinksAndGrowsWithItsBox() throws Exception {
        // This test never calls settle(), so the card load never runs under native graphics.
        ShadowActivity.IntentForResult started = clickAndGetStarted(R.id.vsadd_text);
        assertEquals(VSTextAddPage.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(104, started.requestCode);
        // the extras VSTextAddPage's Done sends for a new text
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putExtra("streetkey", "શુભ લગ્ન પ્રસંગ").putExtra("fontname", "fonts/guj_1.ttf")
                .putExtra("vscolorpos", 3).putExtra("vscolorcode", 0xFF00AA00).putExtra("TEXTSTYLEPOS", 0));
        RelativeLayout cap = view(R.id.vssave_layout);
        VSPhotoEditingPage.StickerTextView sticker =
                (VSPhotoEditingPage.StickerTextView) cap.getChildAt(cap.getChildCount() - 1);
        assertEquals("શુભ લગ્ન પ્રસંગ", sticker.getstring());
        assertEquals(0xFF00AA00, sticker.getCurrentTextColor());
        layOut();
        // The size and width measured after the first layout pass are the baseline.
        float full = sticker.textView.getTextSize();
        int width = sticker.getWidth();

        View zoom = sticker.findViewById(R.id.zoom);
        // Dragging the zoom handle 50 px left narrows the box by 100 px, twice the drag, and
        // shrinks the text. Dragging 50 px right restores both the width and the exact size.
        touch(zoom, MotionEvent.ACTION_DOWN, 200, 200);
        touch(zoom, MotionEvent.ACTION_MOVE, 150, 200);
        touch(zoom, MotionEvent.ACTION_UP, 150, 200);
        layOut();
        assertEquals(width - 100, sticker.getWidth());
        float smaller = sticker.textView.getTextSize();
        assertTrue(smaller + " < " + full, smaller < full);

        touch(zoom, MotionEvent.ACTION_DOWN, 200, 200);
        touch(zoom, MotionEvent.ACTION_MOVE, 250, 200);
        touch(zoom, MotionEvent.ACTION_UP, 250, 200);
        layOut();
        assertEquals(width, sticker.getWidth());
        assertEquals(full, sticker.textView.getTextSize(), 0.01f);
    }

    private static MotionEvent twoFingers(int action, float x1, float y1) {
        // Pointer 0 is fixed at (10, 10) and pointer 1 goes to the given point. Ids 0 and 1 with
        // pressure 1 make both valid touches.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            props[i].id = i;
            coords[i].pressure = 1;
        }
        coords[0].x = 10;
        coords[0].y = 10;
        coords[1].x = x1;
        coords[1].y = y1;
        // The trailing arguments are meta state, button state, x and y precision, device, edge
        // flags, source and flags.
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void twoFingerTurnRotatesAndZoomsText() throws Exception {
        settle();
        TextView girl = view(R.id.vsgirltemp);
        touch(girl, MotionEvent.ACTION_DOWN, 10, 10);
        // Pointer index 1, shifted into the action, marks the second finger as the one going down.
        girl.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 110, 10));
        // the second finger turns a quarter round the first and spreads to twice the distance
        girl.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 10, 210));
        // The vector from the first finger goes from (100, 0) to (0, 200), a quarter turn at twice
        // the length, which gives rotation 90 and scale 2.
        assertEquals(90f, girl.getRotation(), 0.01f);
        assertEquals(2f, girl.getScaleX(), 0.01f);
    }

    @Test
    public void templatePositionsShiftWithNameAndPlaceLengths() {
        // The arguments are the boy name length, the girl name length and the longest place line.
        // The templates are read from a static list built by the constructor.
        new TemplateList(5, 6, 10);
        CardTemplate t0 = TemplateList.templates.get(0), t4 = TemplateList.templates.get(4),
                t11 = TemplateList.templates.get(11);
        assertEquals(240 - 5 * 22, t0.boyNameX);
        assertEquals(465, t0.girlNameX); // girl name fixed
        assertEquals(360 - 10 * 9, t0.placeX);
        assertEquals(430 - 5 * 10, t4.boyNameX);
        assertEquals(430 - 6 * 10, t4.girlNameX); // girl name shifts too
        assertEquals(25, t11.boyNameX); // both names fixed
        assertEquals(235, t11.girlNameX);
        assertEquals(245 - 10 * 8, t11.placeX);
        // There are 30 templates in all.
        assertEquals(30, TemplateList.templates.size());

        // Building again replaces the static list, so these lengths apply to every template read
        // afterwards.
        new TemplateList(14, 6, 10);
        assertEquals(-10, TemplateList.templates.get(2).boyNameX); // not clamped
        assertEquals(240 - 14 * 22, TemplateList.templates.get(0).boyNameX);
    }
}
