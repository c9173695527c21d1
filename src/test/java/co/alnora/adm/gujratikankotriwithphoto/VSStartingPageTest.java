/*
 * Drives VSStartingPage through Robolectric, covering several areas. These are first-launch data
 * extraction and quote copying, and the storage permission and add-photo dialog that lead to
 * VSCardSelectPage with an orientation-corrected photo. They also cover the options popup (rate,
 * share, privacy policy) and the back-press rate prompt and exit dialog. Every test gets a fresh
 * page from launch(), which idles the main looper after AsyncTask work has been made synchronous
 * in the @Before step. State that survives between launches lives in AppHelper's counters and app
 * files, which tests set directly to reach chosen branches. Media and jpeg() supply images with
 * chosen sizes and EXIF orientation.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.exifinterface.media.ExifInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class VSStartingPageTest {

    /** The system media provider: gives the picked image's path and scans files. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test must set it
         * before any query, or query fails on null.
         */
        static File picked;
        @Override public boolean onCreate() { return true; }
        /**
         * Whatever the method, arg is treated as a file path and handed back as that file's Uri.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // The cursor takes the caller's projection as its columns but adds one value per row,
            // so only a one-column projection works; a longer one makes addRow throw.
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{picked.getPath()});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Writes a blank w by h JPEG at quality 90, creating parent folders first. An EXIF orientation
     * tag is added only when orientation is non-zero. The pixels stay w by h, so only a rotate-90
     * tag makes EXIF-aware code swap the dimensions.
     */
    static File jpeg(File file, int w, int h, int orientation) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file;
    }

    @Before
    public void runBackgroundWorkInline() {
        // Runs before each test so background work finishes inline and its results are in place
        // when launch returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static VSStartingPage launch() {
        VSStartingPage page = Robolectric.buildActivity(VSStartingPage.class).setup().get();
        // After setup() the paused looper still holds posted work; idling runs it, including
        // results that AsyncTasks post back.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void firstStartExtractsDataAndCopiesQuotesOnce() {
        VSStartingPage page = launch();
        File data = new File(page.getFilesDir(), "GujaratiKankotriData");
        // Thirty card files and a sticker folder show the bundled data was unpacked under
        // files/GujaratiKankotriData.
        assertEquals(30, new File(data, "card").listFiles().length);
        assertTrue(new File(data, "stickerimg").isDirectory());
        // Exactly two progress dialogs were shown, and all of them must be dismissed by the time
        // launch returns.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(d instanceof ProgressDialog);
            assertFalse(d.isShowing());
        }
        // Category 10 of the copied database must hold eight quotes, and the first must match that
        // exact text.
        ArrayList<Quote> quotes = new QuoteDatabaseHelper(page).getQuotesByCategory(10);
        assertEquals(8, quotes.size());
        assertEquals("\u0AB6\u0ACD\u0AB0\u0AC0 \u0A97\u0AA3\u0AC7\u0AB6\u0ABE\u0AAF \u0AA8\u0AAE\u0A83", quotes.get(0).getQuote());

        // A second start must neither copy the zip again nor restore a removed card
        File zipCopy = new File(page.getFilesDir(), "GujaratiKankotriData.zip");
        // Deleting the zip copy and one card exposes repeat work: if the second launch copied or
        // extracted again, these files would return.
        assertTrue(zipCopy.delete());
        assertTrue(new File(data, "card/card_00.png").delete());
        launch();
        assertFalse(zipCopy.exists());
        assertFalse(new File(data, "card/card_00.png").exists());
        // The launch counter rises by one per start, so two launches give 2, counting from zero in
        // a fresh test.
        assertEquals(2, AppHelper.getAppLaunchCount());
    }

    @Test
    public void startAsksPermissionThenGalleryOrCameraPhotoOpensCardPicker() throws Exception {
        VSStartingPage page = launch();
        ShadowActivity sa = shadowOf(page);
        String[] perm = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        page.findViewById(R.id.vsstart).performClick();
        // Without the permission, Start requests it with code 101 instead of opening the dialog.
        ShadowActivity.PermissionsRequest req = sa.getLastRequestedPermission();
        assertEquals(101, req.requestCode);
        assertArrayEquals(perm, req.requestedPermissions);
        // The denial is fed straight to the callback. The permission is granted through the shadow
        // application only afterwards, so the page's own check passes on the grant.
        page.onRequestPermissionsResult(101, perm, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please allow permission", ShadowToast.getTextOfLatestToast());

        shadowOf(page.getApplication()).grantPermissions(perm);
        page.onRequestPermissionsResult(101, perm, new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant opens the add-photo dialog with its gallery and camera buttons.
        Dialog add = ShadowDialog.getLatestDialog();
        assertTrue(add.isShowing());
        add.findViewById(R.id.vsgallery_btn).performClick();
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(103, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery answers with a media Uri of a photo taken sideways (EXIF rotate 90)
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The photo is stored 40 wide and 30 high with a rotate-90 tag, so a corrected user bitmap
        // is 30 by 40. Getting 40 by 30 would mean EXIF was ignored.
        Media.picked = jpeg(new File(page.getCacheDir(), "picked.jpg"), 40, 30, ExifInterface.ORIENTATION_ROTATE_90);
        // The page reads this Uri's bytes from the registered stream and its file path from
        // Media.query.
        Uri picked = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7);
        byte[] bytes = Files.readAllBytes(Media.picked.toPath());
        shadowOf(page.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(bytes));
        // RESULT_OK with the Uri as data should decode into CardData.userBitmap and move on to
        // VSCardSelectPage.
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(30, CardData.userBitmap.getWidth());
        assertEquals(40, CardData.userBitmap.getHeight());
        assertEquals(VSCardSelectPage.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());

        // Granted now: Start opens the dialog at once. Starting the camera intent with a file
        // Uri asks the media scanner for a content Uri; it answers with the file's Uri.
        page.findViewById(R.id.vsstart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.vscamera_btn).performClick();
        ShadowActivity.IntentForResult shot = sa.getNextStartedActivityForResult();
        assertEquals(100, shot.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // Writing a 24 by 36 untagged JPEG into tempPhotoFile plays the camera's part; with no
        // rotation the bitmap keeps 24 by 36.
        File temp = jpeg(page.tempPhotoFile, 24, 36, 0);
        assertEquals("temp_photo.jpeg", temp.getName());
        // EXTRA_OUTPUT must be the file Uri that Media.call returns for that path.
        assertEquals(Uri.fromFile(temp), shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera result carries no data Intent, so the page must read tempPhotoFile and then
        // delete it.
        sa.receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertEquals(24, CardData.userBitmap.getWidth());
        assertEquals(36, CardData.userBitmap.getHeight());
        assertFalse(temp.exists());
        assertEquals(VSCardSelectPage.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the options popup, clicks the row with the given id inside the popup's content view,
     * and checks that the click closed the popup. getLatestPopupWindow asks the application, so
     * the newest popup from any step counts.
     */
    static void popupRow(VSStartingPage page, int id) {
        page.findViewById(R.id.optionmenuBtn).performClick();
        PopupWindow popup = shadowOf(page.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(id).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void optionsMenuRatesSharesAndShowsPrivacyPolicy() {
        VSStartingPage page = launch();
        ShadowActivity sa = shadowOf(page);
        // Both the rate link and the share text must use the store listing address built from the
        // package name.
        String store = "http://play.google.com/store/apps/details?id=" + page.getPackageName();

        popupRow(page, R.id.starlayout);
        ShadowDialog.getLatestDialog().findViewById(R.id.vsmanuratenowBtn).performClick();
        Intent rate = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());

        popupRow(page, R.id.sharelayout);
        Intent chooser = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser, so the SEND intent sits inside EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));

        popupRow(page, R.id.termslayout);
        Intent policy = sa.getNextStartedActivity();
        // The privacy page is built from the intent the popup started. Its WebView must load the
        // bundled asset page, and its back button must finish it.
        VSPrivacyPolicyPage privacy = Robolectric.buildActivity(VSPrivacyPolicyPage.class, policy).setup().get();
        WebView web = privacy.findViewById(R.id.privacypolicyweb);
        assertEquals("file:///android_asset/html/privacypolicy.html", shadowOf(web).getLastLoadedUrl());
        privacy.findViewById(R.id.imageViewBack).performClick();
        assertTrue(privacy.isFinishing());
    }

    /**
     * Presses back and returns the newest dialog, either the auto rate prompt or the exit dialog.
     */
    static Dialog back(VSStartingPage page) {
        page.onBackPressed();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The rate prompt is told apart from the exit dialog by its Later button, and it must also be
     * showing.
     */
    static boolean isAutoRate(Dialog d) {
        return d.isShowing() && d.findViewById(R.id.vsautolaterBtn) != null;
    }

    @Test
    public void backOffersRateUntilThirdLaterThenExitDialog() {
        VSStartingPage page = launch();
        Dialog d = back(page);
        assertTrue(isAutoRate(d));
        d.findViewById(R.id.vsautolaterBtn).performClick();
        // Later raises AppHelper's later count from 0 to 1.
        assertEquals(1, AppHelper.getLaterCount());

        // Launches 30 to 40 offer it again; the third Later ends it for good
        AppHelper.setLaterCount(2);
        // The relaunch raises the count from 34 to 35, inside the window, so the prompt shows
        // again. With the later count at 2, this Later is the third.
        AppHelper.setAppLaunchCount(34);
        page = launch();
        d = back(page);
        assertTrue(isAutoRate(d));
        d.findViewById(R.id.vsautolaterBtn).performClick();
        assertTrue(AppHelper.isRateUsFinish());
        page = launch();
        d = back(page);
        // The exit dialog follows: No only dismisses it, while Yes dismisses it and finishes the
        // activity.
        assertFalse(isAutoRate(d));
        d.findViewById(R.id.No_btn).performClick();
        assertFalse(d.isShowing());
        assertFalse(page.isFinishing());
        d = back(page);
        d.findViewById(R.id.Yes_btn).performClick();
        assertFalse(d.isShowing());
        assertTrue(page.isFinishing());
    }

    @Test
    public void ratePromptRuleFollowsFirstTimeLaunchCountAndDone() {
        // {shown before, launch count, rating done, offered}
        Object[][] cases = {{false, 5, false, true}, {true, 29, false, false}, {true, 30, false, true},
                {true, 40, false, true}, {true, 41, false, false}, {false, 35, true, false}};
        // Flags are set after launch, so that launch's own count increment cannot shift them. The
        // rows pin the window edges: 29 and 41 fall outside and 30 and 40 inside. A first-ever
        // back offers the prompt at any count, and a finished rating suppresses it.
        for (Object[] c : cases) {
            VSStartingPage page = launch();
            AppHelper.setFirstTimeRateUs((Boolean) c[0]);
            AppHelper.setAppLaunchCount((Integer) c[1]);
            AppHelper.setRateUsFinish((Boolean) c[2]);
            Dialog d = back(page);
            // The row itself is the failure message, naming the case that broke.
            assertEquals(java.util.Arrays.toString(c), c[3], isAutoRate(d));
            // Dismissing leaves nothing from this row showing into the next.
            d.dismiss();
        }
    }

    @Test
    public void fitSizeKeepsAspectInsideTarget() {
        // fitSize keeps the aspect ratio inside the target. For 400 by 200 into 300 by 300, width
        // limits at a factor of 0.75, giving 300 by 150. The portrait case is limited by height,
        // giving 150 by 300.
        HashMap<String, Integer> r = AppHelper.fitSize(400, 200, 300, 300);
        assertEquals(300, (int) r.get("w"));
        assertEquals(150, (int) r.get("h"));
        r = AppHelper.fitSize(200, 400, 300, 300);
        assertEquals(150, (int) r.get("w"));
        assertEquals(300, (int) r.get("h"));
    }

    @Test
    public void correctOrientationRotatesByExif() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // A 40 by 20 image tagged rotate-90 comes back 20 by 40, while an untagged one keeps 40 by
        // 20.
        File rotated = jpeg(new File(dir, "r.jpg"), 40, 20, ExifInterface.ORIENTATION_ROTATE_90);
        Bitmap b = BitmapOrientation.correctOrientation(rotated, BitmapFactory.decodeFile(rotated.getPath()));
        assertEquals(20, b.getWidth());
        assertEquals(40, b.getHeight());

        File plain = jpeg(new File(dir, "p.jpg"), 40, 20, 0);
        b = BitmapOrientation.correctOrientation(plain, BitmapFactory.decodeFile(plain.getPath()));
        assertEquals(40, b.getWidth());
        assertEquals(20, b.getHeight());

        // For a file that does not exist, correctOrientation returns null rather than the bitmap
        // it was given.
        assertNull(BitmapOrientation.correctOrientation(new File(dir, "missing.jpg"), b));
    }
}
