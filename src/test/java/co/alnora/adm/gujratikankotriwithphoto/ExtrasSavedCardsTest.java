/*
 * Robolectric tests for two pages: the one that shows, shares and deletes a single saved card, and
 * the grid that lists, opens and bulk-deletes saved cards. Each test writes real JPEG files into
 * the app-named folder under external storage. It builds the pages with intents carrying vsipath
 * and from, the extras the editor and the grid use. Dialog answers, toasts and started intents are
 * read back through Robolectric shadows, and checking whether the files still exist shows what was
 * deleted.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The saved card page (VSSharingPhotoPage) and the saved cards grid (VSMyGeneratorPage). */
@RunWith(RobolectricTestRunner.class)
public class ExtrasSavedCardsTest {

    private File dir;

    @Before
    public void setUp() {
        dir = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        // Makes sure the folder exists so card() can write into it; nothing changes if it is
        // already there.
        dir.mkdirs();
        // The image loader is a process-wide singleton: start it afresh for this test's app.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Writes a small JPEG as the app's save does. */
    private File card(long time) throws Exception {
        // The number goes into the file name, which lets a test choose the names that set the list
        // order.
        File f = new File(dir, "cameff_" + time + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank 72x100 bitmap at quality 70, enough to give a decodable image.
            Bitmap.createBitmap(72, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 70, out);
        }
        return f;
    }

    private static Intent cardIntent(File f, String from) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VSSharingPhotoPage.class);
        i.putExtra("vsipath", f.getPath());
        // from is left out when null, which tests the page's default.
        if (from != null) i.putExtra("from", from);
        return i;
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(0);
    }

    @Test
    public void savedCardShowsSharesAndDeletes() throws Exception {
        File f = card(5);
        VSSharingPhotoPage page = Robolectric.buildActivity(VSSharingPhotoPage.class, cardIntent(f, null)).setup().get();
        ImageView preview = page.findViewById(R.id.svshareimage);
        // Image loading runs on real background threads, so the test sleeps up to 100 × 20ms = 2s,
        // idling the main looper each time so the loaded drawable can be set.
        for (int i = 0; i < 100 && preview.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertNotNull(preview.getDrawable());

        page.findViewById(R.id.svshare).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(f), send.getParcelableExtra(Intent.EXTRA_STREAM));

        page.findViewById(R.id.svdismiss).performClick();
        // Here too positive keeps the card and negative confirms: the first answer leaves the
        // file, and the second deletes it, shows a toast and closes the page.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(f.exists());
        page.findViewById(R.id.svdismiss).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(f.exists());
        assertEquals("કંકોત્રી સફળતાપૂર્વક કાઢી નાખી", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageWithoutExtrasSharesTextAndDeletesNothing() {
        // With no vsipath, sharing sends text ending with the package name, and delete removes
        // nothing, so the page stays open.
        VSSharingPhotoPage page = Robolectric.buildActivity(VSSharingPhotoPage.class).setup().get();
        page.findViewById(R.id.svshare).performClick();
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(page.getPackageName()));
        page.findViewById(R.id.svdismiss).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(page.isFinishing());
    }

    @Test
    public void savedCardBackGoesWhereFromSays() throws Exception {
        File f = card(5);
        // Pairs each from value with the page that should open next; null expects no started
        // activity, yet every case finishes the page.
        String[] from = {"adpt", "edit", null};
        Class<?>[] target = {VSMyGeneratorPage.class, VSStartingPage.class, null};
        for (int i = 0; i < from.length; i++) {
            VSSharingPhotoPage page = Robolectric.buildActivity(VSSharingPhotoPage.class, cardIntent(f, from[i])).setup().get();
            page.findViewById(R.id.vsivprev).performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            // Compares class names, with null standing for no started activity.
            assertEquals(target[i] == null ? null : target[i].getName(),
                    next == null ? null : next.getComponent().getClassName());
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void myCardsListsNewestFirstAndOpensOne() throws Exception {
        // Written out of order, so the write order alone would not give the order checked below:
        // newest, middle, older.
        File older = card(100);
        File newest = card(300);
        File middle = card(200);
        VSMyGeneratorPage page = Robolectric.buildActivity(VSMyGeneratorPage.class).setup().get();
        idle(0);
        assertEquals(View.GONE, page.findViewById(R.id.noimagetxt).getVisibility());
        GridView grid = page.findViewById(R.id.vsphotoViewImage);
        assertEquals(3, grid.getChildCount());
        assertEquals(java.util.Arrays.asList(newest.getPath(), middle.getPath(), older.getPath()), page.imagePaths);

        // Outside select mode, a tap opens the sharing page for that card with from = adpt and
        // closes the grid.
        grid.getChildAt(0).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(VSSharingPhotoPage.class.getName(), next.getComponent().getClassName());
        assertEquals(newest.getPath(), next.getStringExtra("vsipath"));
        assertEquals("adpt", next.getStringExtra("from"));
        assertTrue(page.isFinishing());
    }

    private static CheckBox tick(GridView grid, int i) {
        // The checkbox is the first child of the cell's vslincheckbox container.
        return (CheckBox) ((ViewGroup) grid.getChildAt(i).findViewById(R.id.vslincheckbox)).getChildAt(0);
    }

    @Test
    public void myCardsSelectModeDeletesTickedCardsAfterConfirm() throws Exception {
        File older = card(100);
        File middle = card(200);
        File newest = card(300);
        VSMyGeneratorPage page = Robolectric.buildActivity(VSMyGeneratorPage.class).setup().get();
        GridView grid = page.findViewById(R.id.vsphotoViewImage);
        // Select mode shows the delete button; deleting with nothing ticked only shows a toast.
        page.findViewById(R.id.select_img).performClick();
        idle(100);
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_delsel).getVisibility());
        page.findViewById(R.id.img_delsel).performClick();
        idle(100);
        assertEquals(page.getString(R.string.img_not_select), ShadowToast.getTextOfLatestToast());

        // In select mode, tapping a cell ticks it, and so does tapping cell 2's tick container;
        // the grid runs newest, middle, older, so cells 0 and 2 hold the newest and older cards.
        grid.getChildAt(0).performClick();
        idle(0);
        grid.getChildAt(2).findViewById(R.id.vslincheckbox).performClick();
        idle(0);
        assertTrue(tick(grid, 0).isChecked());
        assertFalse(tick(grid, 1).isChecked());
        page.findViewById(R.id.img_delsel).performClick();
        idle(100);
        // Positive cancels; negative deletes only the ticked files, shows a toast, closes the grid
        // and starts it again.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(newest.exists());
        page.findViewById(R.id.img_delsel).performClick();
        idle(100);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(newest.exists());
        assertTrue(middle.exists());
        assertFalse(older.exists());
        assertEquals(page.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertEquals(VSMyGeneratorPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myCardsBackLeavesSelectModeFirst() throws Exception {
        card(100);
        VSMyGeneratorPage page = Robolectric.buildActivity(VSMyGeneratorPage.class).setup().get();
        GridView grid = page.findViewById(R.id.vsphotoViewImage);
        page.findViewById(R.id.select_img).performClick();
        idle(100);
        grid.getChildAt(0).performClick();
        idle(0);
        assertTrue(tick(grid, 0).isChecked());
        // In select mode, back clears the ticks, brings the select button back in place of delete
        // and keeps the page open; the back arrow then closes it.
        page.onBackPressed();
        idle(0);
        assertEquals(View.GONE, page.findViewById(R.id.img_delsel).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.select_img).getVisibility());
        assertFalse(tick(grid, 0).isChecked());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.vsphotoprev).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void myCardsWithoutCardsShowsNoImageText() {
        // With no card written in this test, only the no-image text shows; the grid and the select
        // button are hidden.
        VSMyGeneratorPage page = Robolectric.buildActivity(VSMyGeneratorPage.class).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.noimagetxt).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.vsphotoViewImage).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.select_img).getVisibility());
    }
}
