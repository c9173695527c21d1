/*
 * Builds an invitation card image from a card background, the user's photo, six styled card texts
 * and free text and image stickers, then saves the result as a JPEG. onCreate waits for
 * captureLayout to be measured and fits it to a 720x1000 frame through sizeMap. After 200 ms it
 * places the photo in the card's crop rectangle and starts loadCardAsync, which styles and
 * positions the six texts from the chosen template. Buttons open other screens with request codes
 * 101 to 108, and onActivityResult applies what comes back. Shared fields route color and font
 * picks: isTextEditMode, selectedTextIndex and the static activeText send each choice either to
 * one of the six card texts or to the active text sticker.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.alnora.adm.gujratikankotriwithphoto.Image_Sticker.StickerDrawable;
import co.alnora.adm.gujratikankotriwithphoto.Image_Sticker.StickerView;
import co.alnora.adm.gujratikankotriwithphoto.Text_sticker.ResizeTextView;
import co.alnora.adm.gujratikankotriwithphoto.templates.CardTemplate;
import co.alnora.adm.gujratikankotriwithphoto.templates.TemplateList;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class VSPhotoEditingPage extends Activity implements View.OnClickListener {
    /**
     * Set true just before the card, name and info screens are launched (requests 101 to 103). It
     * is cleared at the top of every onActivityResult.
     */
    public static boolean isChangingCard = false;
    /**
     * Set true by openTextEditor right before the editor is started for request 105.
     */
    public static boolean isOpeningTextEditor = false;
    /**
     * Copied from CardData.selectedCard in loadCardAsync's background step and used as the index
     * into TemplateList.templates.
     */
    public static int cardIndex = 0;
    /**
     * True sends color and font picks to activeText. False sends them to the card text chosen by
     * selectedTextIndex. Clicking a text sticker sets it true, and touching a card text sets it
     * false.
     */
    public static boolean isTextEditMode = false;
    /**
     * Photo currently shown in userPhoto. setupPhotoLayout reads its size to compute the scale, so
     * it must be non-null before that call.
     */
    Bitmap bitmap;
    /**
     * Display height and width in pixels from onCreate. They place new text stickers on a 720x1280
     * reference grid and choose the box size.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Measured size of captureLayout taken before it is resized to sizeMap. It is passed to
     * AppHelper.fitSize.
     */
    int containerWidth;
    int containerHeight;
    ImageView userPhoto;
    /**
     * The camera writes its full picture here (request 106). The file is deleted once it has been
     * decoded into CardData.userBitmap.
     */
    File tempCameraFile;
    /**
     * Starts at -1 so the first sticker gets id 0. Every sticker is appended to stickerTexts right
     * after its id is taken, so a sticker's id equals its index there. Request 105 depends on this
     * when it looks the sticker up by TEXTGETID.
     */
    private int textIdCounter = -1;
    private RecyclerView fontRecyclerView;
    private FontAdapter fontAdapter;
    // Views
    ImageView cardPhoto, changeCardButton, changeNameButton,
            changeInfoButton, addTextButton, addStickerButton,
            addImageButton, saveButton, editBackButton, quotesButton;

    /**
     * Container that is rendered into the saved image. Text stickers are added to it as children.
     * Its own click is dispatched to onClick under vssave_layout, which deselects everything.
     */
    RelativeLayout captureLayout;
    /**
     * The six card texts. Each is dragged, rotated and scaled by its own StickerTouchListener, and
     * colorListener and FontAdapter address them through selectedTextIndex 1 to 6.
     */
    TextView boyNameText, girlNameText, mandapTimeText, timeText, dateText, placeText;
    RelativeLayout stickerPanel, bottomPanel;
    /**
     * Holds "w" and "h" from AppHelper.fitSize. Crop rectangles given in 720x1000 units are scaled
     * by these values into pixels.
     */
    HashMap<String, Integer> sizeMap;
    ImageLoader imageLoader;
    /**
     * Every text sticker in creation order, indexed by view id. Stickers removed with their close
     * button stay in the list, so later ids still match their indexes.
     */
    private ArrayList<StickerTextView> stickerTexts;
    /**
     * Receives the shared stickerView reference once for every image sticker added from the panel.
     */
    private ArrayList<StickerView> stickerViews;
    LinearLayout stickerLayout;
    View stickerItemView;
    /**
     * Single view holding all image stickers. Its border and icons are turned off whenever a text
     * is touched or a save starts, so they do not appear in the capture.
     */
    StickerView stickerView;
    VSColorSlider colorSlider;
    /**
     * Measured size of cardPhoto, captured by the pre-draw listener in loadCardAsync. Template
     * coordinates in 720x1280 units are scaled by it.
     */
    int viewWidth;
    int viewHeight;
    public CardTemplate cardStyle;
    /**
     * Integer tag of the last view touched through StickerTouchListener. The default of 1
     * addresses the boy name.
     */
    int selectedTextIndex = 1;
    /**
     * Picks the sample glyphs in FontAdapter. It is true when the font list came from the
     * "engfonts" asset folder.
     */
    Boolean isEnglishFonts = false;

    /**
     * Position highlighted in the font list and scrolled to by showFontPanel. It is set from the
     * sticker's stored position when a sticker is clicked.
     */
    int fontIndex = 0;
    /**
     * Panel holding the color slider and the font list. It is static so that static and outside
     * code can hide or show it.
     */
    public static LinearLayout fontLayout;
    private InterstitialAd interstitialAd;

    /**
     * The last text sticker added or clicked. colorListener, FontAdapter and openTextEditor act on
     * it.
     */
    public static StickerTextView activeText;
    /**
     * Listing of the folder last read by loadStickerFiles.
     */
    File[] folderFiles;
    /**
     * Path of the JPEG written by saveCollage. It is sent to the sharing screen as "vsipath".
     */
    String savedPath;
    /**
     * Code returned by AppHelper.getExifRotation for a gallery photo. The value -1 means the photo
     * is used as loaded.
     */
    int imageRotation = -1;

    /**
     * Resolved once in the delayed step of onCreate. saveCollage only builds a file name when this
     * directory exists.
     */
    private File saveDirectory;
    /**
     * Sorted absolute paths from whichever folder loadStickerFiles read last: card images after
     * "card", sticker images after "stickerimg". Any code indexing it with CardData.selectedCard
     * must reload "card" first, as case 101 and onCreate do.
     */
    ArrayList<String> stickerPaths = new ArrayList<>();

    ArrayList<String> fontPaths = new ArrayList<>();
    ArrayList<String> fontNames = new ArrayList<>();
    /**
     * Tracks the sticker panel toggle. Every action that opens another screen or the font panel
     * resets it and restores the button's normal icon.
     */
    boolean isStickerPanelOpen = false;

    /**
     * Decodes the picked image in two passes: first only its bounds, then its pixels with an
     * inSampleSize chosen from them. The stream is opened twice because the first pass consumes
     * it. Any exception, including a missing Uri or stream, returns null.
     */
    public static Bitmap decodeSampledBitmap(
            Context context, Intent data, int width, int height) {
        Bitmap b = null;
        int sampleSize = 1;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixel memory.
        opts.inJustDecodeBounds = true;
        InputStream is = null;
        try {
            is = context.getContentResolver()
                    .openInputStream(data.getData());
            BitmapFactory.decodeStream(is, null, opts);
            if (is != null) {
                is.close();
            }
            // Landscape or square images wider than the target use plain integer division: 4000 px
            // wide for width 1080 gives 4000/1080 = 3.
            if (opts.outWidth >= opts.outHeight && opts.outWidth > width) {
                sampleSize = opts.outWidth / width;
            }
            // Portrait images taller than the target use a power of two from the rounded ratio.
            // For 4000 px and height 1920: log(1920/4000)/log(0.5) is about 1.06, which rounds to
            // 1, so the sample size is 2^1 = 2.
            if (opts.outHeight > opts.outWidth && opts.outHeight > height) {
                sampleSize = (int) Math.pow(
                        2.0D,
                        (int) Math.round(Math.log(height
                                / (double) opts.outHeight)
                                / Math.log(0.5D)));
            }
            // A fresh Options object, because opts still has inJustDecodeBounds set.
            BitmapFactory.Options opts2 = new BitmapFactory.Options();
            opts2.inSampleSize = sampleSize;
            is = context.getContentResolver().openInputStream(data.getData());

            b = BitmapFactory.decodeStream(is, null, opts2);

            if (is != null) {
                is.close();
            }
        } catch (Exception e) {
            // Callers treat null as no image. loadBitmapFromIntent skips its rotation step when it
            // gets null.
            return null;
        }
        return b;
    }

    @SuppressLint("NewApi")
    private Bitmap loadBitmapFromIntent(Intent data) {
        // The display size in pixels bounds the decode, so a large camera photo is downsampled
        // before it reaches memory.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        // get screen size
        Point srcSize = new Point();
        defaultDisplay.getSize(srcSize);
        // get bitmap only for fit size
        Bitmap pickedImage = decodeSampledBitmap(this, data, srcSize.x,
                srcSize.y);
        try {
            // get bitmap rotation angle
            if (pickedImage != null) {
                Uri selectedImage = data.getData();
                // The MediaStore DATA column gives a file path for content Uris. When the query
                // returns no cursor, the Uri's own path is used instead.
                String filePath = getRealPathFromUri(selectedImage);
                if (filePath == null) {
                    filePath = selectedImage.getPath();
                }
                if (filePath != null) {
                    int rotationAngle = getExifRotation(filePath);
                    if (rotationAngle != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotationAngle);
                        // The filtered createBitmap with the rotation matrix produces a new bitmap
                        // whose width and height are swapped for 90 or 270 degrees.
                        pickedImage = Bitmap.createBitmap(pickedImage, 0, 0,
                                pickedImage.getWidth(),
                                pickedImage.getHeight(), matrix, true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pickedImage;
    }

    /**
     * Hides the soft keyboard using the window token of the focused view. When nothing has focus,
     * getCurrentFocus returns null, and the resulting exception is ignored by the empty catch.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * Dynamically add a new sticker text when user picks text from intent
     * (used by requestCode 104).
     */
    private void addTextFromIntent(Intent data) {
        // The new sticker becomes activeText at once, so color and font picks made before any
        // click already apply to it.
        final StickerTextView sticker = new StickerTextView(this);
        activeText = sticker;
        // The counter and stickerTexts.add below both move forward once per sticker, which keeps
        // id and list index equal: the first sticker gets id 0 at index 0.
        textIdCounter++;
        sticker.setColorText(Color.WHITE);
        sticker.setId(textIdCounter);
        // Tag 2 is read back on ACTION_DOWN as currentNum, and only that value shows the close
        // button.
        sticker.setnum(2);
        sticker.setstring("Double Tap To Enter Text");
        RelativeLayout.LayoutParams params;
        // Screens wider than 720 px get a 420x200 box, others 320x160. The margins scale a fixed
        // point on the 720x1280 grid: on 1080x1920, left = 1080*200/720 = 300 and top =
        // 1920*260/1280 = 390.
        if (screenWidth > 720) {
            params = new RelativeLayout.LayoutParams(420, 200);
        } else {
            params = new RelativeLayout.LayoutParams(320, 160);
        }
        if (screenWidth > 720) {
            params.leftMargin = (screenWidth * 200) / 720;
            params.topMargin = (screenHeight * 260) / 1280;
        } else {
            params.leftMargin = (screenWidth * 180) / 720;
            params.topMargin = (screenHeight * 250) / 1280;
        }
        sticker.setLayoutParams(params);
        // if intent has a string value, set text and style
        if (!data.getStringExtra("streetkey").equalsIgnoreCase("")) {
            String text = data.getExtras().getString("streetkey");
            if (!text.equals("")) {
                sticker.setstring(text);
                // Black is used when no color came back.
                sticker.setColorText(data.getIntExtra("vscolorcode", Color.BLACK));
                String fontPath = data.getStringExtra("fontname");
                sticker.setfontstyleposition(data.getIntExtra("TEXTSTYLEPOS", 0));
                sticker.setColorposition(data.getIntExtra("vscolorpos", 0));

                // Reapplies outline, shadow and spacing and resizes the text after the new string
                // has been set.
                sticker.applyTextStyle();
                if (fontPath != null) {
                    Typeface customFont = Typeface.createFromAsset(getAssets(), fontPath);
                    sticker.textView.setTypeface(customFont);
                }
            }
        }

        // Hides the edit controls of the stickers already present and the image sticker frame, so
        // only the new sticker stands out.
        clearStickerSelection();
        stickerView.setShowBorder(false);
        stickerView.setShowIcons(false);
        captureLayout.addView(sticker);

        stickerTexts.add(sticker);

        // A click makes this sticker active and raises it above its siblings. It then syncs the
        // color slider and font list to the sticker's stored positions and opens the Gujarati font
        // panel in text edit mode.
        sticker.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activeText = sticker;
                activeText.bringToFront();
                stickerView.setShowBorder(false);
                stickerView.setShowIcons(false);

                clearStickerSelection();
                // select the color and font of clicked text sticker
                colorSlider.setSelection(sticker.getColorposition());

                fontIndex = sticker.getfontstyleposition();

                // fontPaths must be refilled before showFontPanel, which builds its adapter from
                // that list.
                loadFontAssets("fonts");
                isEnglishFonts = false;
                isTextEditMode = true;
                showFontPanel();
            }
        });
    }

    private void loadFontAssets(String folderName) {
        fontPaths.clear();
        fontNames.clear();

        // This local array shadows the field of the same name, so the loop reaches the field
        // through this.fontPaths.
        String[] fontPaths;

        try {
            fontPaths = getAssets().list(folderName);
        } catch (IOException e) {
            e.printStackTrace();
            fontPaths = null;
        }
        for (int i = 0; i < fontPaths.length; i++) {
            fontNames.add("assets://" + folderName + "/" + fontPaths[i]);
            this.fontPaths.add(folderName + "/" + fontPaths[i]);
        }
    }

    /**
     * Reads the EXIF orientation of the file; no rotation angle is derived, so this returns 0.
     */
    public static int getExifRotation(String filepath) {
        try {
            new ExifInterface(filepath).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Sizes and places userPhoto inside the selected card's crop rectangle, then scales the photo.
     * The rectangle is given in 720x1000 units and is converted with sizeMap: a rect width of 360
     * with sizeMap "w" 540 becomes 360*540/720 = 270 px. sizeMap and bitmap must already be set.
     */
    private void setupPhotoLayout() {
        HashMap<String, Integer> rect = CropRegions.getRect(CardData.selectedCard);
        int width = (rect.get("w") * sizeMap
                .get("w")) / 720;
        int height = (rect.get("h") * sizeMap
                .get("h")) / 1000;
        int leftMargin = (rect.get("x") * sizeMap
                .get("w")) / 720;
        int topMargin = (rect.get("y") * sizeMap
                .get("h")) / 1000;

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) userPhoto
                .getLayoutParams();
        // set width and height of user Photo
        param.height = height;
        param.width = width;
        // set top and left margin of user Photo
        param.leftMargin = leftMargin;
        param.topMargin = topMargin;
        userPhoto.setLayoutParams(param);

        // Scale is the smaller of the two photo-to-box ratios. A 1080x1440 photo in a 270x300 box
        // gives min(4.0, 4.8) = 4.0.
        float scaleFactor = Math.min(bitmap.getWidth() / (float) width,
                bitmap.getHeight() / (float) height);

        // Ratios below 1 are raised by 1: a 200x200 photo in 270x300 gives min(0.74, 0.67) = 0.67,
        // which becomes 1.67. A ratio between 1 and 2, such as 1.33, is kept as it is.
        if (scaleFactor < 1) {
            scaleFactor = scaleFactor + 1;
        }
        // Any ratio of 2 or more, such as the 4.0 above, is replaced by a fixed 2.5.
        if (scaleFactor >= 2) {
            scaleFactor = 2.5f;
        }
        userPhoto.setScaleX(scaleFactor);
        userPhoto.setScaleY(scaleFactor);
        userPhoto.setImageBitmap(bitmap);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadCardAsync() {
        new AsyncTask<Void, Void, Void>() {

            // Fields of the anonymous task carry the decoded card from the background thread to
            // onPostExecute.
            Bitmap cardBit = null;
            ProgressDialog progressDialog;

            @Override
            protected Void doInBackground(Void... params) {
                // select card and card styles according selected card style
                cardIndex = CardData.selectedCard;
                // Indexes stickerPaths with the card number, so the list must hold the "card"
                // folder at this point.
                cardBit = BitmapFactory.decodeFile(stickerPaths.get(CardData.selectedCard));
                String placeName = CardData.placeName;
                // Finds the longest line of the place text. For "Hall\nCity Road" the lines are 4
                // and 9 characters long, so maxLen is 9.
                String[] lines = placeName.split("\n");
                int maxLen = 0;
                for (int i = 0; i < lines.length; i++) {
                    int len = lines[i].length();
                    if (maxLen < len) {
                        maxLen = len;
                    }
                }
                // The new instance is not kept. The template is read right after from the static
                // TemplateList.templates at cardIndex.
                new TemplateList(CardData.boyName.length(),
                        CardData.girlName.length(), maxLen);
                cardStyle = TemplateList.templates.get(cardIndex);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                cardPhoto.setImageBitmap(cardBit);
                // Template positions use a 720x1280 grid: with viewWidth 540 and boyNameX 360, x =
                // 540*360/720 = 270.
                boyNameText.setX((viewWidth * cardStyle.boyNameX) / 720);
                boyNameText.setY((viewHeight * cardStyle.boyNameY) / 1280);
                boyNameText.setVisibility(View.VISIBLE);
                boyNameText.setText(CardData.boyName);


                boyNameText.setTypeface(Typeface.createFromAsset(getAssets(),
                        cardStyle.boyNameFont));

                boyNameText.setTextSize(cardStyle.boyNameSize);

                boyNameText.setTextColor(Color
                        .parseColor(cardStyle.boyNameColor));


                girlNameText.setX((viewWidth * cardStyle.girlNameX) / 720);
                girlNameText.setY((viewHeight * cardStyle.girlNameY) / 1280);
                girlNameText.setVisibility(View.VISIBLE);
                girlNameText.setText(CardData.girlName);
                girlNameText.setTypeface(Typeface.createFromAsset(
                        getAssets(), cardStyle.girlNameFont));
                girlNameText.setTextSize(cardStyle.girlNameSize);

                girlNameText.setTextColor(Color
                        .parseColor(cardStyle.girlNameColor));


                // Mandap time, marriage time and date get size and color from the template but
                // keep their current typeface. Only the boy name, girl name and place receive
                // template fonts.
                mandapTimeText.setX((viewWidth * cardStyle.mndpTimeX) / 720);
                mandapTimeText.setY((viewHeight * cardStyle.mndpTimeY) / 1280);
                mandapTimeText.setVisibility(View.VISIBLE);
                mandapTimeText.setText(CardData.mandapTime);
                mandapTimeText.setTextSize(cardStyle.mndpTimeSize);

                mandapTimeText.setTextColor(Color
                        .parseColor(cardStyle.mndpTimeColor));


                timeText.setX((viewWidth * cardStyle.mrgTimeX) / 720);
                timeText.setY((viewHeight * cardStyle.mrgTimeY) / 1280);
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(CardData.marriageTime);
                timeText.setTextSize(cardStyle.mrgTimeSize);

                timeText.setTextColor(Color
                        .parseColor(cardStyle.mrgTimeColor));


                dateText.setX((viewWidth * cardStyle.mrgDateX) / 720);
                dateText.setY((viewHeight * cardStyle.mrgDateY) / 1280);
                dateText.setVisibility(View.VISIBLE);
                dateText.setText(CardData.marriageDate);
                dateText.setTextSize(cardStyle.mrgDateSize);

                dateText.setTextColor(Color
                        .parseColor(cardStyle.mrgDateColor));


                placeText.setX((viewWidth * cardStyle.placeX) / 720);
                placeText.setY((viewHeight * cardStyle.placeY) / 1280);
                placeText.setVisibility(View.VISIBLE);
                placeText.setText(CardData.placeName);
                placeText.setTypeface(Typeface.createFromAsset(
                        getAssets(), cardStyle.placeFont));
                placeText.setTextSize(cardStyle.placeSize);

                placeText.setTextColor(Color
                        .parseColor(cardStyle.placeColor));
                // The dialog is dismissed after all six texts have been styled, and before their
                // fade-in animations are attached.
                progressDialog.dismiss();
                boyNameText.setAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.fade_in));
                girlNameText.setAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.fade_in));
                mandapTimeText.setAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.fade_in));
                timeText.setAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.fade_in));
                dateText.setAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.fade_in));
                placeText.setAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.fade_in));
            }

            @Override
            protected void onPreExecute() {
                // The dialog cannot be cancelled by touch or Back, so it stays until onPostExecute
                // dismisses it.
                progressDialog = new ProgressDialog(VSPhotoEditingPage.this);
                progressDialog.setMessage("Loading...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                // wait till the cardPhoto layout is measured, then capture its size
                cardPhoto.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // The listener removes itself on its first call, so the size is
                                // recorded only once per load.
                                cardPhoto.getViewTreeObserver()
                                        .removeOnPreDrawListener(this);
                                viewHeight = cardPhoto.getMeasuredHeight();
                                viewWidth = cardPhoto.getMeasuredWidth();
                                // Returning true lets the pending draw continue.
                                return true;
                            }
                        });
                progressDialog.show();

            }

        }.execute();

    }

    /**
     * Callback run by a sticker's close button and by openTextEditor when a listener has been set
     * and the sticker is not locked.
     */
    interface StickerCloseListener {
        void close();
    }

    /**
     * Opens the text editor activity for the currently active text sticker.
     */
    private void openTextEditor() {
        // The font panel is hidden before leaving. The result comes back as request 105, where the
        // sticker is found in stickerTexts by the TEXTGETID extra.
        fontLayout.setVisibility(View.GONE);
        Intent textEditIntent = new Intent(VSPhotoEditingPage.this, VSTextAddPage.class);
        isOpeningTextEditor = true;
        textEditIntent.putExtra("new_TEXT", activeText.getstring());
        textEditIntent.putExtra("new_color",
                String.valueOf(activeText.getCurrentTextColor()));
        textEditIntent.putExtra("new_fontpos",
                activeText.getfontstyleposition());
        textEditIntent.putExtra("new_getid", activeText.getId());
        textEditIntent.putExtra("new_colorpos", activeText.getColorposition());
        if (!activeText.isLocked && activeText.closeListener != null) {
            activeText.closeListener.close();
        }
        startActivityForResult(textEditIntent, 105);
    }

    /**
     * Returns a folder named after the app_name string under external storage, creating it when
     * needed. It falls back to the storage root when mkdirs fails.
     */
    private File getSaveDirectory() {
        File savedir = Environment.getExternalStorageDirectory();
        if (savedir == null) {
            return Environment.getExternalStorageDirectory();
        }
        File saveDirectory = new File(savedir, getResources().getString(
                R.string.app_name));
        if (saveDirectory.exists()) {
            return saveDirectory;
        } else if (!saveDirectory.mkdirs()) {
            return Environment.getExternalStorageDirectory();
        } else {
            return saveDirectory;
        }
    }

    /**
     * Hides the edit controls of every text sticker and closes the soft keyboard.
     */
    private void clearStickerSelection() {
        // Walks the direct children of captureLayout, so only text stickers added there are
        // reached.
        int childCount = captureLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (captureLayout.getChildAt(i) instanceof StickerTextView) {
                ((StickerTextView) findViewById(captureLayout.getChildAt(i).getId()))
                        .hideEditControls();
                hideKeyboard(this);
            }
        }
    }

    /**
     * Touch handler for the six card texts and the user photo. One finger drags the view by adding
     * to its translation. Two fingers go through RotationGestureDetector to move, scale and rotate
     * about the gesture's start focus. Every view gets its own instance, so pointer tracking is
     * not shared.
     */
    private class StickerTouchListener implements View.OnTouchListener {
        public boolean rotateEnabled = true;
        public boolean moveEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Scale limits applied in applyTransform. Each gesture step's result is clamped to the
         * range 0.5 to 10.
         */
        public float minScale = 0.5f;
        public float maxScale = 10.0f;
        private RotationGestureDetector mRotationDetector;
        private float lastX;
        private float lastY;
        /**
         * Id of the finger driving the one-finger drag. The value -1 means no finger is tracked.
         */
        private int activePointerId = -1;

        public StickerTouchListener() {
            mRotationDetector = new RotationGestureDetector(
                    new ScaleListener());
        }

        /**
         * Normalize angle difference to -180..180.
         */
        private float normalizeAngle(float degree) {
            if (degree > 180.f) {
                degree -= 360.f;
            } else if (degree < -180.f) {
                degree += 360.f;
            }
            return degree;
        }

        /**
         * One step of a two-finger gesture: translation, scale factor, rotation change, pivot and
         * scale limits.
         */
        private class TransformInfo {
            public float dx;
            public float dy;
            public float scaleFactor;
            public float rotationDelta;
            public float pivotX;
            public float pivotY;
            public float minScaleValue;
            public float maxScaleValue;
        }

        private class ScaleListener extends
                RotationGestureDetector.SimpleRotationListener {
            /**
             * Finger vector captured at onRotateBegin. Each onRotate measures its rotation change
             * against this vector.
             */
            private AngleVector startRotation = new AngleVector();
            private float startX;
            private float startY;

            @Override
            public boolean onRotateBegin(View view,
                                         RotationGestureDetector rotationDetector) {
                startX = rotationDetector.getFocusX();
                startY = rotationDetector.getFocusY();
                startRotation.set(rotationDetector.getVector());
                return true;
            }

            @Override
            public boolean onRotate(View view,
                                    RotationGestureDetector rotationDetector) {
                // Moves are measured from the focus point recorded at onRotateBegin, and the pivot
                // stays fixed at that start point. Each part is zeroed when its enabled flag is
                // off.
                TransformInfo info = new TransformInfo();
                info.scaleFactor = scaleEnabled ? rotationDetector
                        .getScaleFactor() : 1.0f;
                info.rotationDelta = rotateEnabled ? (AngleVector.angleBetween(
                        startRotation, rotationDetector.getVector())) : 0.0f;
                info.dx = moveEnabled ? (rotationDetector.getFocusX() - startX) : 0.0f;
                info.dy = moveEnabled ? (rotationDetector.getFocusY() - startY) : 0.0f;
                info.pivotX = startX;
                info.pivotY = startY;
                info.minScaleValue = minScale;
                info.maxScaleValue = maxScale;
                applyTransform(view, info);
                return false;
            }
        }

        /**
         * Applies the steps in a set order: fix the pivot without jumping, translate, multiply and
         * clamp the scale, then add and normalize the rotation. A scale of 2 with a factor of 6
         * gives 12, which is clamped to 10.
         */
        private void applyTransform(View view, TransformInfo info) {
            setPivotKeepPosition(view, info.pivotX, info.pivotY);
            translateView(view, info.dx, info.dy);
            // Scale
            float scale = view.getScaleX() * info.scaleFactor;
            scale = Math.max(info.minScaleValue,
                    Math.min(info.maxScaleValue, scale));

            view.setScaleX(scale);
            view.setScaleY(scale);
            float rotation = normalizeAngle(view.getRotation()
                    + info.rotationDelta);
            view.setRotation(rotation);
        }

        /**
         * Converts a delta measured in the view's own coordinates into parent coordinates through
         * the view's matrix. Translation is not part of a vector mapping, so only scale and
         * rotation act. On a view scaled by 2, a 10 px finger move becomes a 20 px translation.
         */
        private void translateView(View view, float deltaX, float deltaY) {
            float[] deltaVector = {deltaX, deltaY};
            view.getMatrix().mapVectors(deltaVector);
            view.setTranslationX(view.getTranslationX() + deltaVector[0]);
            view.setTranslationY(view.getTranslationY() + deltaVector[1]);
        }

        /**
         * Changing the pivot of a scaled or rotated view would shift it on screen. The method maps
         * the local origin before and after the change and subtracts the difference from the
         * translation, so the view stays where it was.
         */
        private void setPivotKeepPosition(View view, float pivotX, float pivotY) {
            if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
                float prePositionPointsOf[] = {0, 0};
                view.getMatrix().mapPoints(prePositionPointsOf);
                view.setPivotX(pivotX);
                view.setPivotY(pivotY);
                float afterPositionPointsOf[] = {0, 0};
                view.getMatrix().mapPoints(afterPositionPointsOf);
                float offsetX = afterPositionPointsOf[0] - prePositionPointsOf[0];
                float offsetY = afterPositionPointsOf[1] - prePositionPointsOf[1];
                view.setTranslationX(view.getTranslationX() - offsetX);
                view.setTranslationY(view.getTranslationY() - offsetY);
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Each view with this listener must carry an integer tag. colorListener and
            // FontAdapter map 1..6 to boy name, girl name, mandap time, marriage time, date and
            // place. Tag 7 only hides the font panel.
            selectedTextIndex = Integer.parseInt(view.getTag().toString());

            // The rotation detector sees every event first, so it can start or continue a
            // two-finger gesture before the drag logic below runs.
            mRotationDetector.onTouchEvent(view, event);
            stickerView.setShowBorder(false);
            stickerView.setShowIcons(false);

            clearStickerSelection();
            if (!moveEnabled)
                return true;
            // Masking with ACTION_MASK drops the pointer index bits, so second-finger down and up
            // events match their own cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    if (selectedTextIndex != 7) {
                        // While a text is touched, the photo underneath stops reacting, so one
                        // drag cannot move both. ACTION_UP or ACTION_CANCEL installs a fresh
                        // listener on the photo again.
                        userPhoto.setOnTouchListener(null);
                        // Tags 1, 2 and 6 (boy name, girl name, place) get the "fonts" folder with
                        // Gujarati samples. Tags 3 to 5 get "engfonts" with Latin samples.
                        if (selectedTextIndex == 1 || selectedTextIndex == 2 || selectedTextIndex == 6) {
                            initImageLoader();
                            loadFontAssets("fonts");
                            isEnglishFonts = false;
                        } else {
                            initImageLoader();// to prepare image loading configure
                            loadFontAssets("engfonts");
                            isEnglishFonts = true;
                        }
                        isTextEditMode = false;
                        showFontPanel();
                    } else {
                        // tag 7: hide the color and font panel
                        fontLayout.setVisibility(View.GONE);
                    }
                    // first movement coordinates (X,Y)
                    lastX = event.getX();
                    lastY = event.getY();
                    // Tracks the first finger by id rather than index, because indexes shift when
                    // other fingers lift.
                    activePointerId = event.getPointerId(0);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    activePointerId = -1;
                    // Gives the photo a new listener. When the touched view is the photo itself,
                    // this replaces its own listener with a fresh instance.
                    userPhoto.setOnTouchListener(new StickerTouchListener());
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    // Extracts which finger lifted. If it was the tracked one, the drag switches
                    // to the other finger: index 0 lifting hands over to index 1, and any other
                    // index hands over to 0.
                    int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        lastX = event.getX(newPointerIndex);
                        lastY = event.getY(newPointerIndex);
                        activePointerId = event.getPointerId(newPointerIndex);
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: { // finger movement
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    // findPointerIndex returns -1 when the tracked finger is no longer part of the
                    // event, and the move is then skipped.
                    if (pointerIndex != -1) {
                        float currX = event.getX(pointerIndex);
                        float currY = event.getY(pointerIndex);
                        // No one-finger drag runs while a two-finger gesture is in progress, so
                        // the view is not moved twice by one event.
                        if (!mRotationDetector.isInProgress()) {
                            // getX is relative to the view, and the view follows the finger. The
                            // offset from the stored down point is therefore the move still to
                            // apply, which is why lastX is not updated here.
                            float dx = currX - lastX;
                            float dy = currY - lastY;

                            translateView(view, dx, dy);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL: // gesture cancelled
                    activePointerId = -1;
                    userPhoto.setOnTouchListener(new StickerTouchListener());
                    break;
            }
            return true;
        }
    }

    /**
     * Initializes the Universal Image Loader singleton with memory and disk caching and EXIF-aware
     * decoding. It is called before the font and sticker lists are built.
     */
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .build();
        ImageLoaderConfiguration imageConfig = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(options).build();
        imageLoader.init(imageConfig);
    }

    /**
     * Dialog that allows user to choose between camera or gallery for the photo.
     */
    private void showAddPhotoDialog() {
        final Dialog addPhotoDialog = new Dialog(this);
        addPhotoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addPhotoDialog.setContentView(R.layout.vsphotoadd);
        // Not cancelable, so only the camera, gallery or close buttons dismiss it.
        addPhotoDialog.setCancelable(false);
        ImageView cameraBtn = addPhotoDialog
                .findViewById(R.id.vscamera_btn);
        ImageView galleryBtn = addPhotoDialog
                .findViewById(R.id.vsgallery_btn);
        ImageView closeBtn = addPhotoDialog
                .findViewById(R.id.vsclose);

        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A file Uri is passed to the camera. The empty StrictMode VM policy set in
                // onCreate drops the check that would otherwise reject exposing a file Uri to
                // another app.
                Uri outputFileUri = Uri.fromFile(tempCameraFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                startActivityForResult(intent, 106);
                addPhotoDialog.dismiss();
            }

        });
        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, 107);
                addPhotoDialog.dismiss();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPhotoDialog.dismiss();
            }
        });
        addPhotoDialog.show();
    }

    /**
     * Writes the current capture as "cameff_<millis>.jpg" in saveDirectory at JPEG quality 70,
     * then asks the media scanner to index it. Any exception is logged and reported as false, and
     * the caller only opens the sharing screen on true.
     */
    private boolean saveCollage() {
        File file = null;
        if (saveDirectory != null && saveDirectory.exists()) {
            file = new File(saveDirectory, "cameff_"
                    + System.currentTimeMillis() + ".jpg");

        }
        try {
            Bitmap bitmap = captureEditorBitmap();
            savedPath = file.getPath();
            FileOutputStream fout = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fout);
            fout.flush();
            fout.close();
            // Scanning lets gallery apps find the new file without waiting for a full media
            // rescan.
            MediaScannerConnection.scanFile(this,
                    new String[]{file.getAbsolutePath()},
                    new String[]{"image/jpeg"}, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Rebuilds the thumbnail strip from stickerPaths on every call. Tapping a thumbnail decodes
     * the full file and adds it as a new drawable to the single stickerView, with its border and
     * control icons shown.
     */
    private void loadStickerList() {
        stickerLayout.removeAllViews();
        for (int i = 0; i < stickerPaths.size(); i++) {
            stickerItemView = getLayoutInflater().inflate(
                    R.layout.vsstickeritem, null);
            ImageView iconView = stickerItemView
                    .findViewById(R.id.vsstickeydis);
            Glide.with(this).load(stickerPaths.get(i)).into(iconView);
            stickerLayout.addView(stickerItemView);
            // The loop index is copied into a final local so the click listener keeps its own
            // value.
            final int index = i;
            iconView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Bitmap stickerBitmap = BitmapFactory.decodeFile(stickerPaths
                            .get(index));
                    BitmapDrawable sticker = new BitmapDrawable(getResources(),
                            stickerBitmap);
                    stickerView.addSticker(new StickerDrawable(sticker));
                    stickerView.setShowIcons(true);
                    stickerView.setShowBorder(true);
                    stickerViews.add(stickerView);
                }
            });
        }
    }

    /**
     * Queries the MediaStore DATA column of the first row and closes the cursor in finally. It
     * returns null when the resolver gives no cursor.
     */
    public String getRealPathFromUri(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        } else {
            try {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Lists a folder under the app's files directory at GujaratiKankotriData/<folder>, keeping
     * absolute paths in natural string order. The order is lexicographic, so ".../10.png" sorts
     * before ".../2.png". If the folder is not a directory, stickerPaths keeps its previous
     * contents.
     */
    public void loadStickerFiles(String folder) {
        File stickerFolder = new File(getFilesDir()
                + "/GujaratiKankotriData/" + folder);
        if (stickerFolder.isDirectory()) {
            folderFiles = stickerFolder.listFiles();
            stickerPaths = new ArrayList<>();
            for (int i = 0; i < folderFiles.length; i++) {
                stickerPaths.add(folderFiles[i].getAbsolutePath());
            }
            Collections.sort(stickerPaths, new Comparator<String>() {
                public int compare(String one, String other) {
                    return one.compareTo(other);
                }
            });
        }
    }

    /**
     * Shows the font chooser panel and scrolls to the selected font.
     */
    public void showFontPanel() {
        // Opening the font panel closes the sticker panel and resets its button icon, so the two
        // never show together.
        fontLayout.setVisibility(View.VISIBLE);
        isStickerPanelOpen = false;
        stickerPanel.setVisibility(View.GONE);
        addStickerButton.setImageResource(R.drawable.vsaddsticker);
        // The adapter wraps the fontPaths field itself, so a later loadFontAssets changes what
        // this adapter reads.
        fontAdapter = new FontAdapter(fontPaths);
        fontRecyclerView.setAdapter(fontAdapter);
        fontRecyclerView.scrollToPosition(fontIndex);
    }

    /**
     * Renders captureLayout through its drawing cache, which includes the card, photo, texts and
     * image stickers. The bitmap is created before the cache is destroyed.
     */
    public Bitmap captureEditorBitmap() {
        captureLayout.postInvalidate();
        captureLayout.setDrawingCacheEnabled(true);
        captureLayout.buildDrawingCache();
        Bitmap collage = Bitmap.createBitmap(captureLayout.getDrawingCache());
        captureLayout.destroyDrawingCache();
        return collage;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A change page left with Back sets no result: the flag is cleared here too, so the next
        // card picked from the start page goes on to the names again.
        isChangingCard = false;
        if (resultCode == RESULT_OK) {
            // Logs each accepted request code under the tag "requestCode".
            Log.e("requestCode", requestCode + "-");
            switch (requestCode) {
                case 101: { // Card changed from CardSelect activity
                    // The sticker panel may have replaced stickerPaths with sticker images, so the
                    // card folder is reloaded before it is indexed with the new card number.
                    loadStickerFiles("card");
                    Glide.with(this).load(stickerPaths.get(CardData.selectedCard)).into(cardPhoto);
                    // Refits the current photo to the new card's crop rectangle, then restyles all
                    // six texts for the new template.
                    setupPhotoLayout();
                    loadCardAsync();
                    break;
                }
                case 102: // name changed
                    // Only the strings change here. Positions, fonts and colors set by the
                    // template or by the user are kept.
                    boyNameText.setText(CardData.boyName);
                    girlNameText.setText(CardData.girlName);
                    break;
                case 103: // time/date/place changed
                    placeText.setText(CardData.placeName);
                    mandapTimeText.setText(CardData.mandapTime);
                    dateText.setText(CardData.marriageDate);
                    timeText.setText(CardData.marriageTime);
                    break;
                case 104: {
                    if (RESULT_OK == resultCode) {
                        addTextFromIntent(data);
                    }
                    break;
                }
                case 105: {
                    if (RESULT_OK == resultCode) {
                        if (!data.getStringExtra("streetkey").equalsIgnoreCase("")) {
                            String text = data.getExtras().getString("streetkey");
                            if (!text.equals("")) {
                                // The id is the sticker's view id, which equals its index in
                                // stickerTexts. A missing extra falls back to index 0.
                                int id = data.getIntExtra("TEXTGETID", 0);
                                stickerTexts.get(id).setstring(text);
                                stickerTexts.get(id).setColorText(data.getIntExtra("vscolorcode", Color.BLACK));
                                String fontPath = data.getStringExtra("fontname");
                                stickerTexts.get(id).setfontstyleposition(data.getIntExtra("TEXTSTYLEPOS", 0));
                                stickerTexts.get(id).setColorposition(data.getIntExtra("vscolorpos", 0));

                                if (fontPath != null) {
                                    Typeface customFont = Typeface.createFromAsset(getAssets(), fontPath);
                                    stickerTexts.get(id).textView.setTypeface(customFont);
                                }
                            }
                        }
                    }
                    break;
                }
                case 106:// from camera
                    // Camera result: decode the temp file and correct its orientation. copy then
                    // gives a mutable ARGB_8888 bitmap before it is shown and the temp file is
                    // deleted.
                    File f = tempCameraFile.getAbsoluteFile();
                    CardData.userBitmap = BitmapFactory.decodeFile(tempCameraFile
                            .getAbsolutePath());
                    CardData.userBitmap = BitmapOrientation.correctOrientation(f, CardData.userBitmap);
                    CardData.userBitmap = CardData.userBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    bitmap = CardData.userBitmap;
                    setupPhotoLayout();
                    if (f.exists()) {
                        f.delete();
                    }
                    // A fresh touch listener starts the photo with no pointer tracked.
                    userPhoto.setOnTouchListener(new StickerTouchListener());
                    break;
                case 107: {// from gallery
                    if (data != null) {
                        try {
                            CardData.userBitmap = loadBitmapFromIntent(data);
                            try {
                                // The rotation code works as follows. 1 and 2 select the two
                                // flipBitmap variants. -1 means no file path or a failed lookup,
                                // and the bitmap is used as loaded. Any other value goes to
                                // rotateBitmap unchanged.
                                if (getRealPathFromUri(data.getData()) != null) {
                                    imageRotation = AppHelper
                                            .getExifRotation(getRealPathFromUri(data
                                                    .getData()));
                                } else {
                                    imageRotation = -1;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                imageRotation = -1;
                            }
                            CardData.userBitmap = loadBitmapFromIntent(data);
                            if (imageRotation == 1)
                                CardData.userBitmap = AppHelper.flipBitmap(CardData.userBitmap,
                                        true, false);
                            else if (imageRotation == 2)
                                CardData.userBitmap = AppHelper.flipBitmap(CardData.userBitmap,
                                        false, true);
                            else if (imageRotation != -1)
                                CardData.userBitmap = AppHelper.rotateBitmap(CardData.userBitmap,
                                        imageRotation);
                            // Fits the new photo to the current card's rectangle. Any exception in
                            // this case is swallowed, leaving the previous photo in place.
                            bitmap = CardData.userBitmap;
                            setupPhotoLayout();
                        } catch (Exception e) {
                        }
                    }
                    break;
                }
                case 108: {
                    // Quote result, request 108. It builds a sticker like addTextFromIntent but
                    // with a larger box: 550x330 on screens wider than 720 px, otherwise 450x270,
                    // at the same margins. On 1080x1920, left = 300 and top = 390.
                    final StickerTextView sticker = new StickerTextView(this);
                    activeText = sticker;
                    textIdCounter++;
                    sticker.setColorText(Color.WHITE);
                    sticker.setId(textIdCounter);
                    sticker.setnum(2);
                    sticker.setstring("Double Tap To Enter Text");
                    RelativeLayout.LayoutParams params;
                    if (screenWidth > 720) {
                        params = new RelativeLayout.LayoutParams(550, 330);
                    } else {
                        params = new RelativeLayout.LayoutParams(450, 270);
                    }
                    if (screenWidth > 720) {
                        params.leftMargin = (screenWidth * 200) / 720;
                        params.topMargin = (screenHeight * 260) / 1280;
                    } else {
                        params.leftMargin = (screenWidth * 180) / 720;
                        params.topMargin = (screenHeight * 250) / 1280;
                    }
                    sticker.setLayoutParams(params);
                    // A non-empty quote is shown in black with the asset font "fonts/guj_1.ttf",
                    // font position 0 and color position 37. An empty quote keeps the white
                    // placeholder.
                    if (!CardData.quoteText.equalsIgnoreCase("")) {
                        sticker.setstring(CardData.quoteText);
                        sticker.setColorText(Color.BLACK);
                        String fontPath = "fonts/guj_1.ttf";
                        sticker.setfontstyleposition(0);
                        // The stored position is what colorSlider.setSelection restores when this
                        // sticker is clicked.
                        sticker.setColorposition(37);

                        sticker.applyTextStyle();
                        if (fontPath != null) {
                            Typeface customFont = Typeface.createFromAsset(
                                    getAssets(), fontPath);
                            sticker.textView.setTypeface(customFont);
                        }
                    }
                    clearStickerSelection();
                    stickerView.setShowBorder(false);
                    stickerView.setShowIcons(false);
                    captureLayout.addView(sticker);

                    stickerTexts.add(sticker);

                    // Like the handler in addTextFromIntent, but it hides the font panel before
                    // showing it again and prepares the image loader first.
                    sticker.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            activeText = sticker;
                            activeText.bringToFront();
                            stickerView.setShowBorder(false);
                            stickerView.setShowIcons(false);

                            clearStickerSelection();
                            initImageLoader();
                            fontLayout.setVisibility(View.GONE);
                            loadFontAssets("fonts");
                            isEnglishFonts = false;
                            isTextEditMode = true;
                            colorSlider.setSelection(sticker
                                    .getColorposition());

                            fontIndex = sticker.getfontstyleposition();
                            showFontPanel();
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }

    }

    /**
     * A movable text box inflated from text_art and added to captureLayout. Dragging the text
     * moves it through its layout margins. The zoom handle grows the box around its center, and
     * the rotate handle turns it about its center. Close removes it from its parent, and edit
     * opens the text editor. The style fields feed applyTextStyle.
     */
    public class StickerTextView extends RelativeLayout {
        /**
         * Copied from the text view's tag on ACTION_DOWN. Only the value 2 shows the close button.
         */
        public int currentNum;
        public int fontStylePosition;
        public int colorPosition;
        public LayoutInflater inflater;
        public ResizeTextView textView;
        /**
         * When true, every touch handler returns early and the close and edit buttons do nothing.
         */
        private boolean isLocked = false;
        private Context context;
        private Button outlineButton, zoomButton, rotateButton, editButton,
                closeButton;
        private RelativeLayout itemView;
        private StickerCloseListener closeListener;
        /**
         * Reused by each handler: the finger-to-margin offset while dragging, the raw start point
         * while zooming, and the start vector from the center while rotating.
         */
        private int xDelta;
        private int yDelta;
        /**
         * Box size and margins captured when a zoom starts. Each move recomputes the box from
         * these values, not from the previous move.
         */
        private int posWidth;
        private int posHeight;
        private float oldLeft;
        private float oldTop;
        private float beforeDegree;
        private int widgetCenterX;
        private int widgetCenterY;
        private RelativeLayout parentLayout;
        private int textColor = Color.BLACK;
        private float lineSpacingMultiplier = 1.0f;
        /**
         * A shadow color of 0 means no shadow, and applyTextStyle then clears it. The outline
         * fields are reset to 0 by setColorText.
         */
        private int shadowColor = 0;
        private int outlineColor = 0;
        private int lineSpacingExtra = 0;
        private int shadowDx = 5;
        private int shadowDy = 5;
        private int outlineDx = 0;
        private int outlineDy = 0;

        @SuppressLint("ClickableViewAccessibility")
        public StickerTextView(Context c) {
            super(c);
            this.context = c;
            this.itemView = this;
            this.xDelta = 0;
            this.yDelta = 0;
            this.widgetCenterX = 0;
            this.widgetCenterY = 0;
            this.inflater = ((LayoutInflater) c
                    .getSystemService(LAYOUT_INFLATER_SERVICE));
            this.inflater.inflate(R.layout.text_art, this, true);
            // Default box size. Callers replace it with their own LayoutParams after construction.
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(
                    320, 160));
            this.textView = findViewById(R.id.textviewart);
            this.textView.setText("Double Tap To Enter Text");
            this.textView.setTextColor(textColor);
            this.textView.setGravity(Gravity.CENTER);
            this.textView.setEnableSizeCache(true);
            this.textView.setTextSize(900);
            this.closeButton = findViewById(R.id.close);
            this.rotateButton = findViewById(R.id.rotate);
            this.zoomButton = findViewById(R.id.zoom);
            this.outlineButton = findViewById(R.id.outring);
            this.editButton = findViewById(R.id.edit_text);
            // Returning false leaves editor actions to the text view's default handling.
            textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    return false;
                }
            });
            textView.setOnTouchListener(new View.OnTouchListener() {
                final GestureDetector gestureDetector = new GestureDetector(
                        context, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        textView.setFocusable(false);
                        textView.setFocusableInTouchMode(false);
                        textView.setClickable(true);
                        textView.setSelected(true);
                        textView.setCursorVisible(false);
                        // A double tap clears any of the four placeholder strings, so typing
                        // starts from an empty box. Real text is left alone.
                        if (textView.getText().toString()
                                        .equals("Double Tap To Enter His Name")
                                || textView.getText().toString()
                                .equals("Double Tap To Enter Text")
                                || textView.getText().toString()
                                .equals("Double Tap To Enter Her Name")
                                || textView.getText().toString()
                                        .equals("Double Tap To Enter Name")) {
                            textView.setText("");
                        }
                        return false;
                    }
                });

                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    stickerView.setShowBorder(false);
                    stickerView.setShowIcons(false);
                    // A locked sticker consumes the event without moving.
                    if (isLocked) {
                        return isLocked;
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemView
                            .getLayoutParams();
                    // While the text view has focus the event is not consumed here, so the text
                    // view's own touch handling can act on it.
                    if (textView.isFocused()) {
                        return false;
                    } else {
                        int eventAction = e.getAction();
                        switch (eventAction) {
                            case MotionEvent.ACTION_DOWN:
                                // performClick runs the sticker's outer click listener set by its
                                // creator, which makes it active and opens the font panel.
                                itemView.performClick();
                                // The tag must be an Integer set through setnum. Any other tag
                                // fails this cast.
                                currentNum = ((Integer) textView.getTag()).intValue();
                                if (currentNum == 2) {
                                    closeButton.setVisibility(View.VISIBLE);
                                } else {
                                    closeButton.setVisibility(View.GONE);
                                }
                                rotateButton.setVisibility(View.VISIBLE);
                                zoomButton.setVisibility(View.VISIBLE);
                                outlineButton.setVisibility(View.VISIBLE);
                                editButton.setVisibility(View.VISIBLE);
                                // Storing the raw point minus the margins means margin = raw point
                                // - delta during the move, so the box keeps the same spot under
                                // the finger.
                                xDelta = (int) (e.getRawX() - layoutParams.leftMargin);
                                yDelta = (int) (e.getRawY() - layoutParams.topMargin);
                                break;

                            case MotionEvent.ACTION_UP:
                                break;
                            case MotionEvent.ACTION_MOVE:
                                int x_cord = (int) e.getRawX();
                                int y_cord = (int) e.getRawY();
                                parentLayout = (RelativeLayout) getParent();
                                // At least a third of the box stays inside the parent: with a 300
                                // px wide box in a 720 px parent, the left margin is accepted only
                                // between -200 and 620.
                                if (x_cord - xDelta > -(itemView.getWidth() * 2 / 3)
                                        && x_cord - xDelta < (parentLayout
                                        .getWidth() - itemView.getWidth() / 3)) {
                                    layoutParams.leftMargin = x_cord - xDelta;
                                }
                                if (y_cord - yDelta > -(itemView.getHeight() * 2 / 3)
                                        && y_cord - yDelta < (parentLayout
                                        .getHeight() - itemView.getHeight() / 3)) {
                                    layoutParams.topMargin = y_cord - yDelta;
                                }
                                // Large negative right and bottom margins leave room past the
                                // parent's edges, so RelativeLayout does not shrink the box while
                                // it is dragged near them.
                                layoutParams.rightMargin = -1000;
                                layoutParams.bottomMargin = -1000;
                                itemView.setLayoutParams(layoutParams);
                                break;
                            default:
                                break;
                        }
                        itemView.invalidate();
                        // The gesture detector receives the event after the drag update, which is
                        // how a double tap reaches onDoubleTap.
                        return gestureDetector.onTouchEvent(e);
                    }
                }
            });

            this.zoomButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (isLocked) {
                        return isLocked;
                    }
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) itemView
                            .getLayoutParams();
                    int eventAction = event.getAction();
                    int dragX;
                    int dragY;
                    switch (eventAction) {
                        case MotionEvent.ACTION_DOWN:
                            xDelta = x;
                            yDelta = y;
                            posWidth = itemView.getWidth();
                            posHeight = itemView.getHeight();
                            oldLeft = lParams.leftMargin;
                            oldTop = lParams.topMargin;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The drag angle is measured in screen coordinates and kept in the
                            // range 0 to 360.
                            float dragAngle = (float) Math.toDegrees(Math.atan2(y - yDelta, x
                                    - xDelta));
                            if (dragAngle < 0.0F)
                                dragAngle += 360.0F;
                            dragX = x - xDelta;
                            dragY = y - yDelta;
                            double dragLength = Math.sqrt((dragX * dragX + dragY * dragY));
                            // Projects the drag onto the box's rotated axes. On a box rotated 90
                            // degrees, a 30 px drag straight down has angle 90, and 90 - 90 = 0,
                            // so it all goes to the width: dragX = 30, dragY = 0.
                            dragX = (int) (dragLength
                                    * Math.cos(Math.toRadians(dragAngle
                                    - itemView.getRotation())));
                            dragY = (int) (dragLength * Math
                                    .sin(Math.toRadians(dragAngle
                                            - itemView.getRotation())));
                            // Growth is doubled and the margins move back by the same drag, so the
                            // box grows evenly around its center. A drag of (30, 20) on an
                            // unrotated 300x160 box gives 360x200, with the margins 30 and 20
                            // smaller.
                            int newWidth = posWidth + dragX * 2;
                            int newHeight = posHeight + dragY * 2;

                            // Each dimension only changes while the result stays above 150 px.
                            // Otherwise the width or height and its margin are left as they were.
                            if (newWidth > 150) {
                                lParams.width = newWidth;
                                lParams.leftMargin = ((int) (oldLeft - dragX));
                            }
                            if (newHeight > 150) {
                                lParams.height = newHeight;
                                lParams.topMargin = ((int) (oldTop - dragY));
                            }
                            itemView.setLayoutParams(lParams);
                            itemView.invalidate();
                            break;
                        case MotionEvent.ACTION_UP:
                            itemView.performLongClick();
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            break;
                        case MotionEvent.ACTION_POINTER_UP:
                        case MotionEvent.ACTION_CANCEL:
                            itemView.performLongClick();
                            break;
                        default:
                            break;
                    }
                    itemView.invalidate();
                    // The text is resized after every handle event, so its size follows the box.
                    textView.resizeText();
                    textView.invalidate();
                    invalidate();
                    return true;
                }
            });

            this.rotateButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (isLocked) {
                        return isLocked;
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemView
                            .getLayoutParams();
                    parentLayout = (RelativeLayout) getParent();
                    int[] location = new int[2];
                    parentLayout.getLocationOnScreen(location);
                    // Coordinates are made relative to the parent so they match the layout margins
                    // used for the center.
                    int x = (int) event.getRawX() - location[0];
                    int y = (int) event.getRawY() - location[1];
                    int eventAction = event.getAction();
                    switch (eventAction) {
                        case MotionEvent.ACTION_DOWN:
                            beforeDegree = itemView.getRotation();
                            // The center in parent coordinates is the margin plus half the current
                            // size.
                            widgetCenterX = layoutParams.leftMargin + getWidth()
                                    / 2;
                            widgetCenterY = layoutParams.topMargin
                                    + getHeight() / 2;
                            xDelta = x - widgetCenterX;
                            // Y is flipped to point up, so atan2 works in standard math
                            // orientation.
                            yDelta = widgetCenterY - y;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Start angle minus current angle turns with the finger. Starting
                            // right of the center (0 degrees) and moving to directly below it (-90
                            // degrees) gives 0 - (-90) = 90, which rotates the box 90 degrees
                            // clockwise on screen.
                            int degree = (int) (Math.toDegrees(Math.atan2(
                                    yDelta, xDelta)) - Math.toDegrees(Math
                                    .atan2(widgetCenterY - y, x
                                            - widgetCenterX)));
                            itemView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                            // The total is taken modulo 360, keeping it within -360 to 360.
                            itemView.setRotation((beforeDegree + degree)
                                    % 360.0f);
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                        default:
                            break;
                    }
                    itemView.invalidate();
                    textView.invalidate();
                    textView.resizeText();
                    return true;
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isLocked) {
                        if (closeListener != null)
                            closeListener.close();
                        parentLayout = (RelativeLayout) getParent();

                        // Clicking the parent, captureLayout, runs the activity's vssave_layout
                        // branch, which hides the panels and the edit controls before this sticker
                        // is removed.
                        parentLayout.performClick();
                        // The view leaves the layout but stays in stickerTexts, so the ids of
                        // later stickers still match their indexes.
                        parentLayout.removeView(itemView);
                    }
                }
            });
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isLocked) {
                        openTextEditor();
                    }
                }
            });
        }

        /**
         * The close button is removed from layout (GONE), while the other handles keep their space
         * (INVISIBLE). Text input is switched off so touches go to the drag handler.
         */
        public void hideEditControls() {
            closeButton.setVisibility(View.GONE);
            rotateButton.setVisibility(View.INVISIBLE);
            zoomButton.setVisibility(View.INVISIBLE);
            outlineButton.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.INVISIBLE);
            textView.setFocusable(false);
            textView.setFocusableInTouchMode(false);
            textView.setClickable(false);
            textView.setSelected(false);
            textView.setCursorVisible(false);
        }

        /**
         * Applies the outline, then the shadow (only when shadowColor is not 0) and the line
         * spacing. It then resizes the text so the new style fits the box.
         */
        public void applyTextStyle() {
            textView.setOutline(outlineColor, outlineDx, outlineDy);

            if (shadowColor != 0) {
                textView.setShadow(10.0f, shadowDx, shadowDy, shadowColor);
            } else {
                textView.clearShadow();
            }

            textView.applyLineSpacing(lineSpacingMultiplier, lineSpacingExtra);

            itemView.invalidate();
            textView.invalidate();
            textView.resizeText();
            this.invalidate();
        }


        public int getColorposition() {
            return colorPosition;
        }

        public int getCurrentTextColor() {
            return textView.getCurrentTextColor();
        }

        public int getfontstyleposition() {
            return fontStylePosition;
        }

        public String getstring() {
            return textView.getText().toString();
        }

        /**
         * A new color also resets the outline to none before the style is reapplied, then sets the
         * text color itself.
         */
        public void setColorText(int color) {
            textColor = color;
            outlineColor = 0;
            outlineDx = 0;
            outlineDy = 0;
            applyTextStyle();
            textView.setTextColor(textColor);
        }

        public void setColorposition(int num) {
            colorPosition = num;
        }

        public void setTextsize(int num) {
            textView.setTextSize(num);
        }

        public void setfontstyleposition(int position) {
            fontStylePosition = position;
        }

        /**
         * The number is stored as the text view's tag and read back as currentNum on each
         * ACTION_DOWN.
         */
        public void setnum(int num) {
            textView.setTag(Integer.valueOf(num));
        }

        public void setstring(String text) {
            textView.setText(text);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onBackPressed() {

        // The positive button only cancels the dialog, leaving the editor open. The negative
        // button finishes the activity without saving.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:

                        dialog.cancel();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:

                        finish();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("શું તમે ખાતરી કરો છો કે કાર્ય બચાવ્યા વિના બહાર નીકળવું છે?");
        builder.setPositiveButton("ના", dialogClickListener);
        builder.setNegativeButton("હા", dialogClickListener);

        AlertDialog alert = builder.show();

        // The message view and buttons exist only after show, so they are styled afterwards.
        TextView messageText = alert.findViewById(android.R.id.message);
        TextView btnPositive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        TextView btnNegative = alert.getButton(DialogInterface.BUTTON_NEGATIVE);

        messageText.setTextSize(18);

        btnNegative.setTextSize(16);
        btnPositive.setTextSize(16);

        btnPositive.setTextColor(getResources().getColor(R.color.colorPrimary));
        btnNegative.setTextColor(getResources().getColor(R.color.colorPrimary));


    }

    @Override
    public void onClick(View v) {
        // Dispatches the bottom-bar buttons and taps on captureLayout. The ids vsadd_image and
        // vsedit_back map to their own helpers.
        switch (v.getId()) {
            case R.id.vschange_card:
                isStickerPanelOpen = false;
                stickerPanel.setVisibility(View.GONE);
                addStickerButton.setImageResource(R.drawable.vsaddsticker);
                // Set before leaving for the change screens. onActivityResult clears it whether or
                // not a result comes back.
                isChangingCard = true;
                startActivityForResult(new Intent(VSPhotoEditingPage.this,
                        VSCardSelectPage.class), 101);
                // The ad is shown only if it finished loading. A new ad is requested on every
                // onResume.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                break;
            case R.id.vschange_name:
                isStickerPanelOpen = false;
                stickerPanel.setVisibility(View.GONE);
                addStickerButton.setImageResource(R.drawable.vsaddsticker);
                isChangingCard = true;
                startActivityForResult(new Intent(VSPhotoEditingPage.this,
                        VSBothNamePage.class), 102);
                break;
            case R.id.vschange_info:
                isStickerPanelOpen = false;
                stickerPanel.setVisibility(View.GONE);
                addStickerButton.setImageResource(R.drawable.vsaddsticker);
                isChangingCard = true;
                startActivityForResult(new Intent(VSPhotoEditingPage.this,
                        VSTimingPlacePage.class), 103);
                break;
            case R.id.vsadd_text:
                isStickerPanelOpen = false;
                stickerPanel.setVisibility(View.GONE);
                addStickerButton.setImageResource(R.drawable.vsaddsticker);
                startActivityForResult(new Intent(VSPhotoEditingPage.this,
                        VSTextAddPage.class), 104);
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                break;
            case R.id.vsadd_sticker:

                // The sticker folder and thumbnails are reloaded on every press, including presses
                // that close the panel. This also replaces stickerPaths with sticker images.
                initImageLoader();
                loadStickerFiles("stickerimg");
                loadStickerList();
                if (!isStickerPanelOpen) {

                    isStickerPanelOpen = true;
                    stickerPanel.setVisibility(View.VISIBLE);
                    addStickerButton.setImageResource(R.drawable.vsaddsticker_press);
                } else {
                    isStickerPanelOpen = false;
                    stickerPanel.setVisibility(View.GONE);
                    addStickerButton.setImageResource(R.drawable.vsaddsticker);
                }
                break;
            case R.id.vsquats:
                Intent quotesIntent = new Intent(VSPhotoEditingPage.this,
                        VSSubQuotesListPage.class);
                // Opens the quote list with category id 10. The chosen text arrives through
                // CardData.quoteText under request 108.
                quotesIntent.putExtra("vscategoryid", 10);
                startActivityForResult(quotesIntent, 108);
                break;
            case R.id.vsadd_image:
                showAddPhotoDialog();
                break;
            case R.id.vssave_layout:
                // A tap on the capture area ends editing. It hides the font panel, deselects all
                // text stickers and hides the image sticker frame.
                if (isTextEditMode) {
                    fontLayout.setVisibility(View.GONE);
                    bottomPanel.setVisibility(View.VISIBLE);
                }
                clearStickerSelection();
                stickerView.setShowBorder(false);
                stickerView.setShowIcons(false);
                fontLayout.setVisibility(View.GONE);

                break;
            case R.id.vssave_btn:
                isStickerPanelOpen = false;
                stickerPanel.setVisibility(View.GONE);
                addStickerButton.setImageResource(R.drawable.vsaddsticker);
                // Selection frames and handles are hidden before the capture, so they are not
                // saved into the image.
                stickerView.setShowBorder(false);
                stickerView.setShowIcons(false);
                clearStickerSelection();
                // Only a successful save opens the sharing screen with the saved path and closes
                // this editor.
                if (saveCollage()) {
                    Toast.makeText(getApplicationContext(), "કંકોત્રી સાચવો", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(VSPhotoEditingPage.this,
                            VSSharingPhotoPage.class);
                    intent.putExtra("vsipath", savedPath);
                    startActivity(intent);
                    finish();
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
                break;
            case R.id.vsedit_back:
                onBackPressed();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vsphotoeditingpage);
        // An empty VM policy turns off StrictMode's VM checks, including the file Uri exposure
        // check hit by the camera intent.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // The camera's temp file goes on external storage when it is mounted, and in the app's
        // files directory otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempCameraFile = new File(Environment.getExternalStorageDirectory(),
                    "temp_photo.jpeg");
        } else {
            tempCameraFile = new File(getFilesDir(), "temp_photo.jpeg");
        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
        // Must exist before any text sticker is created through requests 104 or 108.
        stickerTexts = new ArrayList<StickerTextView>();
        userPhoto = findViewById(R.id.vsuser_photo);
        cardPhoto = findViewById(R.id.vscard_photo);
        changeCardButton = findViewById(R.id.vschange_card);
        changeNameButton = findViewById(R.id.vschange_name);
        changeInfoButton = findViewById(R.id.vschange_info);
        addTextButton = findViewById(R.id.vsadd_text);
        addStickerButton = findViewById(R.id.vsadd_sticker);
        addImageButton = findViewById(R.id.vsadd_image);

        saveButton = findViewById(R.id.vssave_btn);
        editBackButton = findViewById(R.id.vsedit_back);

        stickerView = findViewById(R.id.vsstickey_view);
        stickerLayout = findViewById(R.id.vsstickerimage);
        stickerPanel = findViewById(R.id.vsdis_sticker);
        captureLayout = findViewById(R.id.vssave_layout);
        boyNameText = findViewById(R.id.vsboytemp);
        girlNameText = findViewById(R.id.vsgirltemp);
        mandapTimeText = findViewById(R.id.vsmndptemp);
        timeText = findViewById(R.id.vsmrgtimetemp);
        dateText = findViewById(R.id.vsmrgdatetemp);
        placeText = findViewById(R.id.vsplacetemp);

        quotesButton = findViewById(R.id.vsquats);

        bottomPanel = findViewById(R.id.vsedit_bottom);

        fontLayout = findViewById(R.id.font_layout);
        colorSlider = findViewById(R.id.color_slider);
        // Color picks are routed through colorListener by isTextEditMode and selectedTextIndex.
        colorSlider.setListener(colorListener);

        fontRecyclerView = findViewById(R.id.font_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        fontRecyclerView.setLayoutManager(layoutManager);

        changeCardButton.setOnClickListener(this);
        changeNameButton.setOnClickListener(this);
        changeInfoButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        addStickerButton.setOnClickListener(this);
        addImageButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        editBackButton.setOnClickListener(this);
        quotesButton.setOnClickListener(this);
        // Taps on empty parts of captureLayout reach onClick as vssave_layout.
        captureLayout.setOnClickListener(this);

        // allow dragging of the name/info TextViews
        boyNameText.setOnTouchListener(new StickerTouchListener());
        girlNameText.setOnTouchListener(new StickerTouchListener());
        mandapTimeText.setOnTouchListener(new StickerTouchListener());
        timeText.setOnTouchListener(new StickerTouchListener());
        dateText.setOnTouchListener(new StickerTouchListener());
        placeText.setOnTouchListener(new StickerTouchListener());

        // The card list must be loaded before the delayed step below indexes it with
        // CardData.selectedCard.
        loadStickerFiles("card");

        // Runs once after the first layout pass, when captureLayout has its real size. The
        // listener removes itself first so later layouts do not repeat the setup.
        captureLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // The old removal method name applies below Jelly Bean. Newer versions use
                        // removeOnGlobalLayoutListener.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            captureLayout.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        } else {
                            captureLayout.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                        containerWidth = captureLayout.getMeasuredWidth();
                        containerHeight = captureLayout.getMeasuredHeight();
                        // Fits a 720x1000 frame into the measured container. captureLayout is then
                        // resized to the returned "w" and "h", and all later photo rectangles are
                        // scaled by them.
                        sizeMap = AppHelper.fitSize(720, 1000, containerWidth,
                                containerHeight);
                        RelativeLayout.LayoutParams layoutParamCapture = (RelativeLayout.LayoutParams) captureLayout
                                .getLayoutParams();
                        layoutParamCapture.height = sizeMap.get("h");
                        layoutParamCapture.width = sizeMap.get("w");
                        captureLayout.setLayoutParams(layoutParamCapture);
                        // Waits 200 ms so the resized captureLayout can be laid out. It then
                        // places the photo using the same rectangle and scale rules as
                        // setupPhotoLayout, with the photo from CardData.userBitmap.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                HashMap<String, Integer> rect = CropRegions
                                        .getRect(CardData.selectedCard);
                                int width = (rect.get(
                                                "w") * sizeMap.get("w")) / 720;
                                int height = (rect.get(
                                                "h") * sizeMap.get("h")) / 1000;
                                int leftMargin = (rect.get(
                                                "x") * sizeMap.get("w")) / 720;
                                int topMargin = (rect.get(
                                                "y") * sizeMap.get("h")) / 1000;
                                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) userPhoto
                                        .getLayoutParams();

                                param.height = height;
                                param.width = width;
                                param.leftMargin = leftMargin;
                                param.topMargin = topMargin;
                                userPhoto.setLayoutParams(param);

                                // CardData.userBitmap must already hold a photo when this screen
                                // opens, because its size is read below.
                                bitmap = CardData.userBitmap;
                                float scaleFactor = Math.min(
                                        bitmap.getWidth() / (float) width,
                                        bitmap.getHeight() / (float) height);
                                if (scaleFactor < 1) {
                                    scaleFactor = scaleFactor + 1;
                                }
                                if (scaleFactor >= 2) {
                                    scaleFactor = 2.5f;
                                }
                                userPhoto.setScaleX(scaleFactor);
                                userPhoto.setScaleY(scaleFactor);

                                userPhoto.setImageBitmap(bitmap);

                                Glide.with(VSPhotoEditingPage.this).load(stickerPaths.get(CardData.selectedCard)).into(cardPhoto);
                                stickerViews = new ArrayList<StickerView>();
                                // saveDirectory and stickerViews are only set here, after the
                                // delay, so save and sticker actions depend on this step having
                                // run.
                                saveDirectory = getSaveDirectory();
                                userPhoto.setOnTouchListener(new StickerTouchListener());
                                // Styles the six texts for the selected card now that cardPhoto is
                                // loading.
                                loadCardAsync();

                            }

                        }, 200L);
                    }
                });
    }

    /**
     * In card mode the picked color goes to the card text chosen by selectedTextIndex 1 to 6, and
     * any other index does nothing. In text mode it goes to activeText, together with the slider
     * position so a later click can restore it.
     */
    private VSColorSlider.OnColorChangeListener colorListener = new VSColorSlider.OnColorChangeListener() {

        @Override
        public void onColorChanged(int colorPosition, int color) {
            if (!isTextEditMode) {
                switch (selectedTextIndex) {
                    case 1:
                        boyNameText.setTextColor(color);
                        break;
                    case 2:
                        girlNameText.setTextColor(color);
                        break;
                    case 3:
                        mandapTimeText.setTextColor(color);
                        break;
                    case 4:
                        timeText.setTextColor(color);
                        break;
                    case 5:
                        dateText.setTextColor(color);
                        break;
                    case 6:
                        placeText.setTextColor(color);
                        break;

                }
            } else {

                VSPhotoEditingPage.activeText.textView.setTextColor(color);
                VSPhotoEditingPage.activeText
                        .setColorposition(colorPosition);

            }
        }
    };

    @Override
    protected void onResume() {
        // Ads are initialized and a fresh interstitial is requested each time the screen resumes,
        // before super.onResume.
        MobileAds.initialize(this,
                getString(R.string.id_app));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.id_Interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        super.onResume();
    }


    /**
     * Horizontal font list. Each item shows a sample string in its own font, and a tap applies
     * that font to the current target. The item at fontIndex gets a highlight background.
     */
    private class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

        private List<String> fontAdapterList;

        public FontAdapter(ArrayList<String> myFontList) {
            fontAdapterList = myFontList;
        }

        @Override
        public int getItemCount() {
            return fontAdapterList.size();
        }

        @Override
        public void onBindViewHolder(FontViewHolder holder, int position) {
            // Gujarati sample letters for the "fonts" folder and "ABC" for "engfonts", following
            // isEnglishFonts.
            if (!isEnglishFonts) {
                holder.fontText.setText("કખગ");
            } else {
                holder.fontText.setText("ABC");
            }
            // The typeface is created from the asset path on every bind.
            holder.fontText.setTypeface(Typeface.createFromAsset(getApplication()
                    .getAssets(), fontAdapterList.get(position)));
            holder.fontText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isTextEditMode) {
                        // In card mode the font goes to the text chosen by selectedTextIndex and
                        // is not stored on any view. Only the text-sticker branch calls
                        // notifyDataSetChanged to move the highlight at once.
                        fontIndex = position;

                        switch (selectedTextIndex) {
                            case 1:
                                boyNameText.setTypeface(Typeface.createFromAsset(
                                        getAssets(), fontPaths.get(position)));
                                break;
                            case 2:
                                girlNameText.setTypeface(Typeface.createFromAsset(
                                        getAssets(), fontPaths.get(position)));
                                break;
                            case 3:
                                mandapTimeText.setTypeface(Typeface.createFromAsset(
                                        getAssets(), fontPaths.get(position)));
                                break;
                            case 4:
                                timeText.setTypeface(Typeface.createFromAsset(
                                        getAssets(), fontPaths.get(position)));
                                break;
                            case 5:
                                dateText.setTypeface(Typeface.createFromAsset(
                                        getAssets(), fontPaths.get(position)));
                                break;
                            case 6:
                                placeText.setTypeface(Typeface.createFromAsset(
                                        getAssets(), fontPaths.get(position)));
                                break;
                        }
                    } else {
                        fontIndex = position;
                        VSPhotoEditingPage.activeText.textView.setTypeface(Typeface
                                .createFromAsset(getAssets(), fontPaths.get(position)));
                        // The position is stored on the sticker so a later click scrolls the list
                        // back to this font.
                        VSPhotoEditingPage.activeText.setfontstyleposition(position);
                        notifyDataSetChanged();
                    }
                }
            });
            // The highlight follows fontIndex at bind time, so items that are not rebound keep
            // their old background.
            holder.fontContainer.setBackgroundColor(fontIndex == position ? getResources().getColor(R.color.fontbg_color) : Color.TRANSPARENT);
        }

        @Override
        public FontAdapter.FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vsmyfontitem2, parent, false);
            return new FontViewHolder(itemView);
        }

        /**
         * Holds the sample text and its container, whose background carries the selection
         * highlight.
         */
        public class FontViewHolder extends RecyclerView.ViewHolder {
            public TextView fontText;
            RelativeLayout fontContainer;

            public FontViewHolder(View itemView) {
                super(itemView);
                fontText = itemView.findViewById(R.id.vstextdfdview2);
                fontContainer = itemView.findViewById(R.id.mainfontview2);
            }
        }
    }
}
