/*
 * Shows one saved image at full size, lets the user share or delete it, and then routes back to
 * where it was opened from. The caller passes the file path in the vsipath extra and a source tag
 * in from; the gallery grid sends adpt. Back and a successful delete both go through
 * onBackPressed. It starts the gallery for adpt, the starting page for any other tag, and simply
 * closes for none, showing the preloaded interstitial ad if it has loaded.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class VSSharingPhotoPage extends Activity {

    String fromSource;
    ImageLoader imageLoader;
    String imagePath;
    ImageView backButton;
    ImageView previewImage, shareButton, dismissButton;
    Uri imageUri;

    private InterstitialAd interstitialAd;

    /**
     * Resolves a Uri to a file path. With no cursor from the content resolver it uses the Uri's
     * own path; otherwise it reads the _data column of the first row.
     */
    private String getPathFromUri(Uri uri) {
        String path;
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            path = uri.getPath();
        } else {
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndex("_data"));
            cursor.close();
        }
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode== 101){
            if(getPathFromUri(imageUri)!=null){

                File file = new File(getPathFromUri(imageUri));
                file.delete();
            }

        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this page, so the branches below only choose which
        // page starts next.
        super.onBackPressed();

        if (fromSource != null) {
            // adpt means the gallery grid opened this page. The grid finished itself at that
            // point, so a new one is started here.
            if (fromSource.equalsIgnoreCase("adpt")) {

                Intent intent = new Intent(VSSharingPhotoPage.this, VSMyGeneratorPage.class);

                startActivity(intent);

            } else {
                Intent intent = new Intent(VSSharingPhotoPage.this, VSStartingPage.class);
                startActivity(intent);
                finish();
            }
        }
        else {

            finish();
        }

        // The ad appears only if it finished loading since onCreate; otherwise navigation happens
        // without it.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.vssharingphotopage);
        // The interstitial is requested as soon as the page opens, so it has time to load before
        // back is pressed.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.id_Interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        backButton = findViewById(R.id.vsivprev);
        previewImage = findViewById(R.id.svshareimage);
        shareButton = findViewById(R.id.svshare);
        dismissButton = findViewById(R.id.svdismiss);

        // Configures the shared loader the same way as the gallery page, so the preview can be
        // shown whichever page opened this one.
        this.imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisc(true);
        optionsBuilder.considerExifParams(true);
        DisplayImageOptions options = optionsBuilder.build();
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this);
        configBuilder.defaultDisplayImageOptions(options);
        ImageLoaderConfiguration config = configBuilder.build();
        this.imageLoader.init(config);

        Intent intent = getIntent();
        if (intent != null) {

            // Without extras, imagePath and fromSource stay null: back then just finishes, share
            // sends only the text and delete does nothing.
            if (intent.getExtras() != null) {


                imagePath = intent.getStringExtra("vsipath");
                fromSource = intent.getStringExtra("from");

                if (imagePath != null) {

                    // Turns the file path into a decoded file Uri string, the form the loader is
                    // given in the gallery as well.
                    String uri = Uri.decode(Uri.fromFile(new File(imagePath)).toString());
                    ImageLoader.getInstance().displayImage(uri, previewImage);
                }

            }
        }


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.setType("image/*");
                if (imagePath != null)
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Try this awesome application " + getResources().getString(R.string.app_name) + "\nhttp://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As in the gallery, the positive button only closes the dialog and the negative
                // button performs the delete.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.cancel();

                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                // Without a path there is nothing to delete, and the dialog just
                                // closes.
                                if (imagePath == null) break;
                                File imgFile = new File(imagePath);

                                if (imgFile.exists()) {
                                    boolean delete = imgFile.delete();
                                    // Only a successful delete rescans the path, shows the toast
                                    // and goes back through onBackPressed. If delete returns
                                    // false, the dialog closes and the page stays.
                                    if (delete) {
                                        MediaScannerConnection.scanFile(VSSharingPhotoPage.this, new String[]{imagePath},
                                                null,
                                                null);
                                        Toast.makeText(VSSharingPhotoPage.this, "કંકોત્રી સફળતાપૂર્વક કાઢી નાખી", Toast.LENGTH_SHORT).show();

                                        onBackPressed();
                                    }


                                }


                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(VSSharingPhotoPage.this);
                builder.setMessage("શું તમે ખરેખર કંકોત્રી કાઢી નાખવા માંગો છો?");
                builder.setPositiveButton("ના", dialogClickListener);
                builder.setNegativeButton("હા", dialogClickListener);

                AlertDialog alertDialog = builder.show();

                // The message view and the buttons exist only after show(), so the styling has to
                // follow it.
                TextView messageText = alertDialog.findViewById(android.R.id.message);
                TextView btnPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                TextView btnNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                messageText.setTextSize(18);
                btnPositive.setTextSize(16);
                btnNegative.setTextSize(16);
                btnPositive.setTextColor(getResources().getColor(R.color.colorPrimary));
                btnNegative.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The back icon takes the same routing as the back key.
                onBackPressed();
            }
        });
    }
}
