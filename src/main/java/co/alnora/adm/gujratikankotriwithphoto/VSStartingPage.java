/*
 * Runs the start screen: the user picks a photo by camera or gallery, it is decoded and oriented
 * into CardData.userBitmap, and VSCardSelectPage is opened. onCreate counts launches, chooses the
 * temp photo path, unpacks the bundled zip from assets into the files directory when
 * GujaratiKankotriData is absent there, and starts a database setup task, each task behind its own
 * progress dialog. Storage-permission checks gate the photo dialog and the saved-cards page, and
 * they resume in onRequestPermissionsResult under request codes 101 and 104. Back presses lead
 * either to a rate prompt or to an exit dialog, and loadNativeAd places a native ad inside that
 * exit dialog.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves as the click listener for its own buttons and for the option popup rows, so onClick
 * dispatches on the view id.
 */
public class VSStartingPage extends Activity implements View.OnClickListener {

    ImageView startButton, myCardButton, optionMenuButton, manuRateNowButton, autoRateNowButton, autoRateLaterButton;
    PopupWindow optionPopup;
    LinearLayout starLayout, shareLayout, termsLayout;
    File tempPhotoFile;
    /**
     * Set as soon as the automatic rate dialog is built, after which onBackPressed goes straight
     * to the exit dialog for the rest of this activity's life.
     */
    boolean autoRateShown = false;
    /**
     * A value of -1 means no orientation code was read. In onActivityResult, 1 and 2 select flips
     * and any other value is passed to AppHelper.rotateBitmap.
     */
    int photoRotation = -1;
    public Dialog manuRateDialog;
    Dialog autoRateDialog;
    /**
     * loadNativeAd's callback looks up the ad template in this dialog, so the field must be
     * assigned before an ad can arrive.
     */
    Dialog exitDialog;
    /**
     * Reads the picked image twice through the content resolver, first for its bounds and then for
     * pixels at a sample size chosen from those bounds. Returns null if any step throws, and the
     * exception is dropped without logging.
     */
    public static Bitmap decodeSampledBitmap(Context context, Intent photoPickerIntent, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        try {
            InputStream imageStream = context.getContentResolver().openInputStream(
                    photoPickerIntent.getData());
            // With inJustDecodeBounds set, this call only fills options.outWidth and
            // options.outHeight and returns no pixels.
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, options);
            if (imageStream != null)
                imageStream.close();
            // Calculate inSampleSize
            int inSampleSize = 1;
            // An image that already fits keeps inSampleSize 1. For landscape or square images the
            // sample size is plain integer division, e.g. 4000 wide with reqWidth 1080 gives 3.
            if (options.outWidth >= options.outHeight && options.outWidth > reqWidth) {
                inSampleSize = options.outWidth / reqWidth;

            } else if (options.outHeight > options.outWidth && options.outHeight > reqHeight) {
                // For portrait images the ratio is rounded to a power of two, e.g. 4000 tall with
                // reqHeight 1920 gives log(0.48)/log(0.5) ≈ 1.06, which rounds to 1 and yields a
                // sample size of 2.
                inSampleSize = (int) Math.pow(2d, (int) Math.round(Math.log(reqHeight / (double) options.outHeight) / Math.log(0.5d)));
            }
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = inSampleSize;
            // The first stream was consumed by the bounds pass, so a fresh one is opened for the
            // real decode.
            imageStream = context.getContentResolver().openInputStream(photoPickerIntent.getData());
            bitmap = BitmapFactory.decodeStream(imageStream, null, o);
            if (imageStream != null)
                imageStream.close();

            return bitmap;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Decodes the picked image sampled to the screen size, then looks for a file path to read its
     * EXIF orientation: first the media store column, then the URI's own path. Because
     * readExifRotation returns 0, the rotation branch is skipped and the sampled bitmap is
     * returned as decoded. Null comes back when decoding failed.
     */
    @SuppressLint("NewApi")
    private Bitmap loadRotatedBitmap(Intent photoPickerIntent) {
        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        Bitmap bitmap = decodeSampledBitmap(this, photoPickerIntent,
                screenSize.x, screenSize.y);
        if (bitmap != null) {
            try {
                Uri selectedImageUri = photoPickerIntent.getData();
                // Any exception from the path lookup or the rotation is caught below, and the
                // decoded bitmap is still returned.
                String path = getPathFromUri(selectedImageUri);
                if (path == null) {
                    path = selectedImageUri.getPath();
                }
                if (path != null) {
                    int rotation = readExifRotation(path);
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                }
            } catch (Exception fe) {
                fe.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Copies the stream into the files directory under outputFileName in 1 KB chunks, replacing
     * any existing file, and closes both streams once the copy finishes. Returns the file, or null
     * after logging an IOException.
     */
    private File copyStreamToFile(InputStream inputStream, String outputFileName) {
        try {
            File outputFile = new File(getFilesDir() + "/" + outputFileName);
            OutputStream outputStream = new FileOutputStream(outputFile);
            int read = 0;
            byte[] bytes = new byte[1024];

            // read returns -1 at the end of the stream, and the > 0 test ends the loop there.
            while ((read = inputStream.read(bytes)) > 0) {
                outputStream.write(bytes, 0, read);
            }
            outputStream.close();
            inputStream.close();
            return outputFile;

        } catch (IOException e) {
            Log.e("error", e.getMessage());
        }

        return null;
    }
    /**
     * Builds a new exit dialog on each call and stores it in exitDialog before starting the ad
     * load, because the ad callback reads that field to find its template. No only dismisses the
     * dialog. Yes closes the whole task stack on API 16 and up, and only this activity below that.
     */
    private void showExitDialog(final Context context){
        exitDialog = new Dialog(context);

        exitDialog.setContentView(R.layout.exit_dialog_activity);
        // Clearing these flags lets the dialog window take focus and input-method focus.
        exitDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        final Window window = exitDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(exitDialog.getWindow().getAttributes());
        // The width is the screen width divided by 1.2, replacing the MATCH_PARENT set above, e.g.
        // 1080 px gives 900 px.
        layoutParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels/ 1.2);
        layoutParams.dimAmount = 0.70f;
        // Assigning flags replaces the copied ones instead of adding to them, so only
        // FLAG_DIM_BEHIND remains, and that flag is what makes dimAmount take effect.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        exitDialog.getWindow().setAttributes(layoutParams);
        exitDialog.show();
        loadNativeAd();
        TextView noButton=exitDialog.findViewById(R.id.No_btn) ;
        TextView yesButton=exitDialog.findViewById(R.id.Yes_btn);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    exitDialog.dismiss();
                    finishAffinity();
                } else{
                    exitDialog.dismiss();
                    finish();
                }
            }
        });

    }
    // Reads the orientation tag but always reports no rotation
    public static int readExifRotation(String filePath) {
        // The ExifInterface read still runs, so an unreadable path prints an IOException stack
        // trace before 0 is returned.
        try {
            new ExifInterface(filePath).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException fe) {
            fe.printStackTrace();
        }
        return 0;
    }


    /**
     * Offers camera or gallery in a dialog that can't be cancelled by back or outside touch. The
     * camera writes to tempPhotoFile and returns under request code 100, and a gallery pick
     * returns under 103. The close button dismisses without launching anything.
     */
    private void showAddPhotoDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.vsphotoadd);
        dialog.setCancelable(false);
        ImageView camera = dialog.findViewById(R.id.vscamera_btn);
        ImageView gallery = dialog.findViewById(R.id.vsgallery_btn);
        ImageView close = dialog.findViewById(R.id.vsclose);

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera receives a plain file URI. The permissive VM policy set in onCreate
                // turns off the strict-mode check that would otherwise reject such a URI on newer
                // API levels.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
                startActivityForResult(cameraIntent, 100);
                dialog.dismiss();
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // setType clears the data URI set in the constructor, so the pick intent carries
                // only the image MIME type.
                intent.setType("image/*");
                startActivityForResult(intent, 103);
                dialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the app's store page by package name through an ACTION_VIEW web URL, so whatever app
     * handles that link takes it.
     */
    private void openStoreListing() {
        Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
        startActivity(rate);
    }

    /**
     * Queries the media store DATA column for the URI and returns the first row's value, closing
     * the cursor on every path through the try. Returns null when the resolver gives no cursor.
     * Callers wrap this call in try blocks because providers without that column make
     * getColumnIndexOrThrow throw.
     */
    public String getPathFromUri(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        } else {
            try {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }
        }

    }

    /**
     * Copies the named asset into the files directory, then unpacks it there with zip4j, setting
     * the password only when the archive reports encryption. Returns true once extractAll
     * completes and false after logging a zip or I/O error. It is called from ZipExtractTask's
     * background thread.
     */
    public boolean extractZipFromAssets(String zipFileName, String password, String outputFileName) {
        AssetManager assetManager = getAssets();

        try {
            InputStream inputStream = assetManager.open(zipFileName);
            File outputFile = copyStreamToFile(inputStream, outputFileName);

            try {
                ZipFile zipFile = new ZipFile(outputFile);

                if (zipFile.isEncrypted()) {
                    zipFile.setPassword(password);
                }

                // Entries land directly under the files directory, where onCreate checks for
                // GujaratiKankotriData to skip extraction on later launches.
                zipFile.extractAll(getFilesDir() + "/");
                return true;

            } catch (ZipException e) {
                Log.e("error", e.getMessage());
            }

        } catch (IOException e) {
            Log.e("error", e.getMessage());
        }

        return false;
    }

    /**
     * Shows the automatic rate prompt, which can't be cancelled, and sets autoRateShown so that
     * later back presses in this activity skip it. Later adds one to AppHelper's later count and
     * marks rating finished when the count reaches exactly 3, e.g. on the third Later tap. Rate
     * now marks rating finished at once and opens the store page. Neither button shows the exit
     * dialog, so the next back press does.
     */
    public void showAutoRateDialog() {
        autoRateDialog = new Dialog(this);
        autoRateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        autoRateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        autoRateDialog.setCancelable(false);
        autoRateDialog.setContentView(R.layout.vsauto_rateus);
        autoRateNowButton = autoRateDialog.findViewById(R.id.vsautoratenowBtn);
        autoRateLaterButton = autoRateDialog.findViewById(R.id.vsautolaterBtn);
        autoRateShown = true;

        autoRateLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoRateDialog.dismiss();
                int i = AppHelper.getLaterCount();
                i++;
                AppHelper.setLaterCount(i);
                if (i == 3) {
                    AppHelper.setRateUsFinish(true);
                }
            }
        });

        autoRateNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoRateDialog.dismiss();
                AppHelper.setRateUsFinish(true);
                openStoreListing();
            }
        });
        autoRateDialog.show();
    }

    /**
     * Opened from the option menu's star row. Unlike the automatic prompt it can be cancelled, and
     * it leaves AppHelper's rate state untouched.
     */
    public void showManuRateDialog() {
        manuRateDialog = new Dialog(this);
        manuRateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        manuRateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        manuRateDialog.setCancelable(true);
        manuRateDialog.setContentView(R.layout.vsmanu_rateus);
        manuRateNowButton = manuRateDialog.findViewById(R.id.vsmanuratenowBtn);

        manuRateNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manuRateDialog.dismiss();
                Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(rate);

            }
        });
        manuRateDialog.show();
    }
    /**
     * Requests one native ad with the id from resources and, on delivery, shows it in the exit
     * dialog's template view with a white background. The callback reads exitDialog when the ad
     * arrives, so the ad fills whichever exit dialog was built most recently.
     */
    void loadNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.id_native));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(VSStartingPage.this, R.color.gnt_white));
                NativeTemplateStyle.Builder templateStyles = new NativeTemplateStyle.Builder();
                templateStyles.withMainBackgroundColor(colorDrawable);
                NativeTemplateStyle styles = templateStyles.build();

                TemplateView template = exitDialog.findViewById(R.id.my_template);
                template.setVisibility(View.VISIBLE);
                template.setStyles(styles);
                template.setNativeAd(nativeAd);

            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        builder.build().loadAd(adRequest);

    }

    /**
     * Turns the camera or gallery result into CardData.userBitmap and then opens VSCardSelectPage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only successful results are handled. A cancelled camera or picker leaves
        // CardData.userBitmap unchanged.
        if (resultCode == RESULT_OK) {
            // Camera path: the photo in tempPhotoFile is decoded at full size, corrected by
            // BitmapOrientation and copied to a mutable ARGB_8888 bitmap. The temp file is then
            // deleted so the next capture starts from a fresh file.
            if (requestCode == 100) {
                File f = tempPhotoFile.getAbsoluteFile();
                CardData.userBitmap = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath());
                CardData.userBitmap = BitmapOrientation.correctOrientation(f, CardData.userBitmap);
                CardData.userBitmap = CardData.userBitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (f.exists()) {
                    f.delete();
                }
                Intent fullImgIntent = new Intent(VSStartingPage.this, VSCardSelectPage.class);
                startActivity(fullImgIntent);
            } else if (requestCode == 103) {
                // Gallery path: the bitmap is decoded by loadRotatedBitmap, and the second call
                // below replaces the first. An orientation code read from the media path then
                // selects a flip or a rotation.
                if (intent != null) {
                    try {
                        CardData.userBitmap = loadRotatedBitmap(intent);
                        try {
                            // A null path or any exception leaves photoRotation at -1, which skips
                            // every flip and rotation below.
                            if (getPathFromUri(intent.getData()) != null) {
                                photoRotation = AppHelper.getExifRotation(getPathFromUri(intent.getData()));
                            } else {
                                photoRotation = -1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            photoRotation = -1;
                        }

                        CardData.userBitmap = loadRotatedBitmap(intent);

                        // Code 1 calls flipBitmap with the first flag set and code 2 with the
                        // second. Any other value except -1 is passed to rotateBitmap.
                        if (photoRotation == 1) {
                            CardData.userBitmap = AppHelper.flipBitmap(CardData.userBitmap, true, false);
                        } else if (photoRotation == 2) {
                            CardData.userBitmap = AppHelper.flipBitmap(CardData.userBitmap, false, true);
                        } else if (photoRotation != -1) {
                            CardData.userBitmap = AppHelper.rotateBitmap(CardData.userBitmap, photoRotation);
                        }


                        Intent fullImgIntent = new Intent(VSStartingPage.this, VSCardSelectPage.class);
                        startActivity(fullImgIntent);
                    } catch (Exception e) {
                        // A failure is only logged, so this screen stays and no card page opens.
                        Log.e("err1", e.getMessage() + "-");
                    }

                }
            }
        }
    }
    /**
     * While the automatic prompt hasn't been shown here and rating isn't finished, a back press
     * shows the rate prompt instead of the exit dialog in two cases: the launch count is between
     * 30 and 40 inclusive, or the first-time flag is still false. The flag is then set, so
     * afterwards only that range prompts, e.g. launch 35 prompts and launch 12 goes to the exit
     * dialog.
     */
    @Override
    public void onBackPressed() {
        if (!autoRateShown && !AppHelper.isRateUsFinish()) {
            int appLaunchCount = AppHelper.getAppLaunchCount();
            boolean vsAppFirstLaunch = AppHelper.isFirstTimeRateUs();
            if ((appLaunchCount >= 30 && appLaunchCount <= 40) || !vsAppFirstLaunch) {
                AppHelper.setFirstTimeRateUs(true);
                showAutoRateDialog();
            } else {
                showExitDialog(this);

            }
        } else {
            showExitDialog(this);


        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.vsstart:
                // On API 23 and up, storage permission is requested first under code 101, and
                // onRequestPermissionsResult opens the photo dialog if it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                    } else {
                        showAddPhotoDialog();
                    }
                } else {
                    showAddPhotoDialog();
                }
                break;

            case R.id.vsmy_card:
                // The same check is made under code 104, whose grant opens VSMyGeneratorPage from
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
                    } else {
                        intent = new Intent(VSStartingPage.this, VSMyGeneratorPage.class);
                        startActivity(intent);
                    }
                } else {
                    intent = new Intent(VSStartingPage.this, VSMyGeneratorPage.class);
                    startActivity(intent);
                }
                break;

            case R.id.optionmenuBtn:
                // A new popup is built on each tap, and its rows use this activity as their
                // listener. The starlayout, sharelayout and termslayout cases therefore run only
                // after this case has assigned optionPopup.
                optionPopup = new PopupWindow(this);
                // A background drawable is set so that setOutsideTouchable can dismiss the popup
                // on a touch outside it.
                optionPopup.setBackgroundDrawable(new BitmapDrawable());
                View layout = getLayoutInflater().inflate(R.layout.option_window, null);
                optionPopup.setContentView(layout);
                starLayout = layout.findViewById(R.id.starlayout);
                shareLayout = layout.findViewById(R.id.sharelayout);
                termsLayout = layout.findViewById(R.id.termslayout);
                starLayout.setOnClickListener(this);
                shareLayout.setOnClickListener(this);
                termsLayout.setOnClickListener(this);
                optionPopup.setFocusable(true);
                optionPopup.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                optionPopup.setOutsideTouchable(true);
                optionPopup.showAsDropDown(v, 0, 0);
                break;

            case R.id.starlayout:
                optionPopup.dismiss();
                showManuRateDialog();
                break;

            case R.id.sharelayout:
                optionPopup.dismiss();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String appName = getResources().getString(R.string.app_name);
                String body = "Try this awesome application " + appName + "  click the link to download now"
                        + " http://play.google.com/store/apps/details?id=" + getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, body);
                // The chooser lets the user pick the target app each time instead of using a
                // default.
                intent = Intent.createChooser(shareIntent, "Share using");
                startActivity(intent);
                break;

            case R.id.termslayout:
                optionPopup.dismiss();
                intent = new Intent(VSStartingPage.this, VSPrivacyPolicyPage.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vsstartingpage);
        MobileAds.initialize(this, getString(R.string.id_app));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Created before any AppHelper calls in this activity. Its static accessors are used by the
        // rate logic and onActivityResult.
        new AppHelper(this);
        // The count rises by one on each creation of this activity, including a re-creation, and
        // onBackPressed reads it to decide on the rate prompt.
        AppHelper.setAppLaunchCount(AppHelper.getAppLaunchCount() + 1);

        // easiest way, just set memory policy to most permissive
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A VM policy with no detections enabled also turns off the file-URI exposure check, and
        // the camera intent's Uri.fromFile depends on that.
        StrictMode.setVmPolicy(builder.build());

        // One fixed temp path is reused for every capture and deleted after decoding: the root of
        // external storage when mounted, else the private files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpeg");
        }


        // Extraction is skipped only when GujaratiKankotriData exists in the files directory, so
        // the check relies on the archive creating that entry.
        if (!new File(getFilesDir(), "GujaratiKankotriData").exists()) {
            new ZipExtractTask("GujaratiKankotriData.zip", "YOUR_ZIP_PASSWORD", "GujaratiKankotriData.zip").execute();
        }

        startButton = findViewById(R.id.vsstart);
        myCardButton = findViewById(R.id.vsmy_card);
        optionMenuButton = findViewById(R.id.optionmenuBtn);
        startButton.setOnClickListener(this);
        myCardButton.setOnClickListener(this);
        optionMenuButton.setOnClickListener(this);

        // On the default serial executor this task starts only after any zip task queued above has
        // finished.
        new DatabaseSetupTask().execute();
    }

    /**
     * Resumes the action that asked for storage permission: 101 opens the photo dialog, 104 opens
     * VSMyGeneratorPage, and a denial shows a toast. Only the first result is checked because each
     * request names one permission. An empty result array, sent when the request is interrupted,
     * does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults != null && grantResults.length > 0) {
            switch (requestCode) {
                case 101:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        showAddPhotoDialog();
                    } else {
                        Toast.makeText(VSStartingPage.this, "Please allow permission", Toast.LENGTH_SHORT).show();

                    }
                    break;

                case 104:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(VSStartingPage.this, VSMyGeneratorPage.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(VSStartingPage.this, "Please allow permission", Toast.LENGTH_SHORT).show();

                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs extractZipFromAssets off the main thread, showing a progress dialog that can't be
     * cancelled before the work and dismissing it afterwards. The boolean outcome goes to result,
     * and the dialog is dismissed whether or not extraction succeeded.
     */
    public class ZipExtractTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String zipFileName, outputName, zipPassword;
        Boolean result = false;

        ZipExtractTask(String zipFileName, String zipPassword, String outputName) {
            this.zipFileName = zipFileName;
            this.zipPassword = zipPassword;
            this.outputName = outputName;
        }

        @Override
        protected String doInBackground(String... params) {
            result = extractZipFromAssets(zipFileName, zipPassword, outputName);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(VSStartingPage.this);
            progressDialog.setMessage("Preparing data...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Runs QuoteDatabaseHelper.prepareDatabase off the main thread behind a progress dialog that cannot
     * be cancelled.
     */
    private class DatabaseSetupTask extends AsyncTask<Void, Integer, Void> {
        QuoteDatabaseHelper databaseHelper;
        ProgressDialog progressDialog;

        DatabaseSetupTask() {
            // The helper is built in the constructor, on the thread that calls execute, which here
            // is the main thread.
            databaseHelper = new QuoteDatabaseHelper(VSStartingPage.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                databaseHelper.prepareDatabase();
            } catch (Error e) {
                // The new Error replaces the original one's message with this fixed text.
                throw new Error("Unable to create database");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(VSStartingPage.this);
            // A horizontal bar is shown, but no progress is ever published, so it stays at zero
            // until dismissed.
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }
    }
}
