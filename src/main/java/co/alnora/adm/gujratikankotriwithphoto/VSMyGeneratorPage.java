/*
 * Shows every file saved in the app's folder on external storage as a grid of thumbnails, newest
 * first. From the grid the user can open one file for sharing, or pick several and delete them.
 * onCreate builds the path list once through getImagePaths, and that one list object is used as
 * imagePaths, as loadedPaths and as the adapter's paths, so one index names the same image
 * everywhere. checkedStates holds one flag per index, and selectionMode decides whether rows show
 * their checkbox; the select icon turns selection on, and back turns it off and clears the flags.
 * Deleting asks for confirmation, removes the files and then restarts the page, so the list and
 * the flags are rebuilt from the folder.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class VSMyGeneratorPage extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate to the external storage root plus a folder named after the app_name string;
     * getImagePaths lists this folder.
     */
    public String folderPath;
    File[] folderFiles;
    ArrayList<String> imagePaths;
    /**
     * Filled only by getImagePaths, which appends without clearing. Calling it a second time would
     * list every file twice and put the paths out of step with checkedStates.
     */
    ArrayList<String> loadedPaths = new ArrayList<>();
    /**
     * Parallel to imagePaths: entry i is true when image i is ticked. It is filled with one false
     * per path in onCreate and reset to all false by onBackPressed.
     */
    ArrayList<Boolean> checkedStates = new ArrayList<>();
    GridView gridView;
    ImageAdapter imageAdapter;
    ImageView backButton, deleteSelectedButton,selectButton;
    ImageLoader imageLoader;
    TextView noImageText;

    /**
     * Read by getView on every bind to show or hide each row's checkbox, and by the row click to
     * choose between opening and toggling.
     */
    boolean selectionMode;

    /**
     * Sets up the shared ImageLoader singleton with memory and disk caching and EXIF-aware
     * orientation. It must run before the grid draws, because getView loads thumbnails through
     * ImageLoader.getInstance().
     */
    private void initImageLoader() {
        this.imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisc(true);
        optionsBuilder.considerExifParams(true);
        DisplayImageOptions options = optionsBuilder.build();
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this);
        configBuilder.defaultDisplayImageOptions(options);
        this.imageLoader.init(configBuilder.build());
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back leaves selection mode instead of closing the page
        if (deleteSelectedButton.getVisibility() == View.VISIBLE) {

            // Replacing the list with fresh false entries unchecks every image. With no paths, the
            // existing list is kept as it is.
            if (imagePaths.size() > 0) {
                checkedStates = new ArrayList<>();
                for (int i = 0; i < imagePaths.size(); i++) {
                    checkedStates.add(false);
                }
            }
            selectionMode = false;
            // Redraws the grid so that getView hides the checkboxes now that selectionMode is
            // false.
            imageAdapter.notifyDataSetChanged();
            selectButton.setVisibility(View.VISIBLE);
            deleteSelectedButton.setVisibility(View.GONE);
        }
        else
            finish();
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view; ids other than the three icons are ignored.
        int id = view.getId();
        if (id != R.id.img_delsel) {
            if (id != R.id.select_img) {
                if (id != R.id.vsphotoprev) {
                    return;
                }
                // The back icon behaves exactly like the back key.
                onBackPressed();

            } else {
                // Turning on selection mode is posted 100 ms later on the main thread. The
                // runnable sets the flag, redraws so every row shows its checkbox, and swaps the
                // select icon for the delete icon.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectionMode = true;
                        imageAdapter.notifyDataSetChanged();

                        selectButton.setVisibility(View.GONE);
                        deleteSelectedButton.setVisibility(View.VISIBLE);
                    }
                }, 100);
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Collects the path at every checked index. For example, flags [false, true,
                    // true] pick imagePaths entries 1 and 2.
                    final ArrayList<String> selectedPaths = new ArrayList<>();
                    boolean selected = false;
                    for (int i = 0; i < checkedStates.size(); i++) {

                        if (checkedStates.get(i)) {

                            selectedPaths.add(imagePaths.get(i));
                            selected = true;
                        }
                    }
                    if (selected) {

                        // The button roles are set up against their labels: the positive button
                        // carries the No text and only closes the dialog, while the negative
                        // button carries Yes and runs the deletion.
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        dialog.cancel();

                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:

                                        for (int i = 0; i < selectedPaths.size(); i++) {

                                            File imgFile = new File(selectedPaths.get(i));

                                            if (imgFile.exists()) {

                                                imgFile.delete();
                                                // Each deleted path is handed to the media scanner
                                                // so the system media index drops it; the completion
                                                // callback does nothing.
                                                MediaScannerConnection.scanFile(VSMyGeneratorPage.this, new String[]{imgFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                    @Override
                                                    public void onScanCompleted(String path, Uri uri) {
                                                    }
                                                });
                                            }

                                        }

                                        Toast.makeText(VSMyGeneratorPage.this, getResources().getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                                        // Finishing and restarting with the same intent, with both
                                        // transitions set to none, reloads the grid from the
                                        // folder and gives fresh unchecked flags.
                                        finish();
                                        overridePendingTransition(0, 0);
                                        startActivity(getIntent());
                                        overridePendingTransition(0, 0);
                                        break;
                                }
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(VSMyGeneratorPage.this);
                        builder.setMessage(getResources().getString(R.string.are_you_sure_delete_selected_images));
                        builder.setPositiveButton(getResources().getString(R.string.No), dialogClickListener);
                        builder.setNegativeButton(getResources().getString(R.string.Yes), dialogClickListener);


                        AlertDialog alertDialog = builder.show();

                        // The message view and the buttons exist only once show() has run, which
                        // is why the styling comes after it.
                        TextView messageText = alertDialog.findViewById(android.R.id.message);
                        final TextView btnPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        final TextView btnNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        messageText.setTextSize(18);
                        btnPositive.setTextSize(16);
                        btnNegative.setTextSize(16);
                        btnPositive.setAllCaps(false);
                        btnNegative.setAllCaps(false);
                        messageText.setAllCaps(false);

                        btnPositive.setTextColor(getResources().getColor(R.color.colorPrimary));
                        btnNegative.setTextColor(getResources().getColor(R.color.colorPrimary));

                    } else {
                        // With no box ticked, only a toast is shown and the page stays in
                        // selection mode.
                        Toast.makeText(VSMyGeneratorPage.this, getResources().getString(R.string.img_not_select), Toast.LENGTH_SHORT).show();
                    }
                }
            }, 100);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.vsmygeneratorpage);

        MobileAds.initialize(this, getString(R.string.id_app));
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        // Must come before the adapter is set, since rows load their thumbnails through the
        // loader.
        initImageLoader();

        this.folderPath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);

        backButton = findViewById(R.id.vsphotoprev);
        deleteSelectedButton = findViewById(R.id.img_delsel);
        noImageText = findViewById(R.id.noimagetxt);
        selectButton = findViewById(R.id.select_img);

        backButton.setOnClickListener(this);
        deleteSelectedButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);

        gridView = findViewById(R.id.vsphotoViewImage);
        // Index i of checkedStates, filled below, matches index i of this list.
        this.imagePaths = getImagePaths();
        if (imagePaths.size() > 0) {


            for (int i = 0; i < imagePaths.size(); i++) {


                checkedStates.add(false);
            }
            this.imageAdapter = new ImageAdapter(this, imagePaths);
            this.gridView.setAdapter(this.imageAdapter);
            this.gridView.setVisibility(View.VISIBLE);
            selectButton.setVisibility(View.VISIBLE);
            noImageText.setVisibility(View.GONE);
        } else {
            // With no files the adapter is never created and the delete icon is hidden, so
            // onBackPressed takes its finish branch.
            this.gridView.setVisibility(View.GONE);
            selectButton.setVisibility(View.GONE);
            deleteSelectedButton.setVisibility(View.GONE);
            noImageText.setVisibility(View.VISIBLE);
        }
        // A transparent selector hides the grid's default press highlight on tiles.
        this.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public ArrayList<String> getImagePaths() {
        File file = new File(this.folderPath);
        if (!file.exists()) {
            // Creates the folder on first use, so a missing folder yields an empty list rather
            // than a failure.
            file.mkdirs();
        }
        if (file.isDirectory()) {
            // listFiles returns null when the folder can't be read; the list then stays empty.
            this.folderFiles = file.listFiles();
            if (this.folderFiles != null) {
                // listFiles has no fixed order: sorted by name, which holds the save time, the
                // reverse loop lists the newest files first
                Arrays.sort(this.folderFiles);
                for (int i = this.folderFiles.length - 1; i >= 0; i--) {
                    // Only regular files are listed and subfolders are skipped. For example,
                    // sorted names a, b, c come out as c, b, a.
                    if (this.folderFiles[i].isFile()) {
                        this.loadedPaths.add(this.folderFiles[i].getAbsolutePath());
                    }
                }
            }
        }
        return this.loadedPaths;
    }

    /**
     * Binds each grid cell to one path and to the checkedStates flag at the same index. It reads
     * the page's selectionMode and loadedPaths directly.
     */
    class ImageAdapter extends BaseAdapter {

        ArrayList<String> paths = new ArrayList<>();
        LayoutInflater inflater = null;

        public class ViewHolder {
            ImageView image;
            LinearLayout checkBoxContainer;
            CheckBox checkBox;
            RelativeLayout itemLayout;
            int position;

        }


        public ImageAdapter(Context context, ArrayList<String> paths) {
            this.paths = paths;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return this.paths.size();
        }


        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the path; the page's code never reads it.
            return Integer.valueOf(i);
        }


        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHolder vh;


            // Inflates a new cell only when there is no recycled view; otherwise it reuses the
            // holder stored in the view's tag.
            if (view == null) {

                vh = new ViewHolder();

                view = this.inflater.inflate(R.layout.vsmygeneratoradapter, null);

                vh.image = view.findViewById(R.id.vscreate_img);

                vh.checkBoxContainer = view.findViewById(R.id.vslincheckbox);
                vh.checkBox = view.findViewById(R.id.vsimgcheckbox);
                vh.itemLayout = view.findViewById(R.id.mygeneratemain);

                view.setTag(vh);


            } else {

                vh = (ViewHolder) view.getTag();
            }

            if (selectionMode) {

                vh.checkBox.setVisibility(View.VISIBLE);

            } else {
                vh.checkBox.setVisibility(View.GONE);
            }


            // The checkbox and the image get the row position as their view id, so the checkbox
            // listener can read which index it belongs to from v.getId().
            vh.checkBox.setId(position);
            vh.image.setId(position);
            // Listeners are set again on every bind, so a recycled cell always acts on its current
            // position. Tapping around the checkbox forwards to performClick, which toggles the
            // box and runs its click listener.
            vh.checkBoxContainer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    vh.checkBox.performClick();

                }
            });

            vh.checkBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int id = v.getId();

                    // The checkbox has already drawn its new state, so only the flag is flipped
                    // and no redraw is needed.
                    if (checkedStates.get(id)) {

                        checkedStates.set(id, false);

                    } else {
                        checkedStates.set(id, true);

                    }
                }
            });


            vh.itemLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Outside selection mode, the tap opens the sharing page with this file's path
                    // and the source tag adpt, and this page finishes; the sharing page starts a
                    // new gallery on back for that tag.
                    if (!selectionMode) {

                        Intent intent = new Intent(VSMyGeneratorPage.this, VSSharingPhotoPage.class);
                        intent.putExtra("vsipath", loadedPaths.get(position));
                        intent.putExtra("from", "adpt");
                        startActivity(intent);
                        finish();
                    } else {

                        // In selection mode, the tap toggles this index's flag and redraws, so the
                        // checkbox shows the new state.
                        if (checkedStates.get(position)) {

                            checkedStates.set(position, false);

                        } else {
                            checkedStates.set(position, true);
                        }

                        imageAdapter.notifyDataSetChanged();
                    }
                }
            });
            try {
                // The file Uri is turned into a decoded string for the loader. Any failure is only
                // printed, and the cell is still returned without an image.
                String uri = Uri.decode(Uri.fromFile(new File(this.paths.get(position))).toString());
                ImageLoader.getInstance().displayImage(uri, vh.image);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // setChecked does not fire the click listener, so restoring the flag on a recycled
            // cell does not toggle it again.
            vh.checkBox.setChecked(checkedStates.get(position));
            vh.position = position;

            return view;
        }
    }
}
