/*
 * Shows every card image found in the app's card folder as a grid and records the tapped position.
 * loadCards lists that folder, sorts the absolute paths and hands them to CardAdapter, whose
 * getView loads each path into an ImageView with Glide. A tap stores the position in
 * CardData.selectedCard. It then either goes on to VSBothNamePage or, when
 * VSPhotoEditingPage.isChangingCard is set, clears that flag and returns RESULT_OK. A banner ad is
 * loaded when the page opens.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Grid of card images from app storage. The chosen position becomes CardData.selectedCard.
 */
public class VSCardSelectPage extends AppCompatActivity {

    ImageView backButton;
    GridView cardGrid;

    /**
     * Filled by loadCards; cardPaths is the sorted list the grid shows, so a grid position is an
     * index into it.
     */
    File[] cardFiles;
    ArrayList<String> cardPaths = new ArrayList<>();


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vscardselectpage);
        MobileAds.initialize(this, getString(R.string.id_app));
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        backButton = findViewById(R.id.vscard_back);
        cardGrid = findViewById(R.id.vscard_grid);

        loadCards();

        //card click
        cardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // When changing a card from the editing page, the flag is cleared before returning
                // so it does not stay set for later visits.
                if (!VSPhotoEditingPage.isChangingCard) {
                    CardData.selectedCard = position;
                    Intent intent = new Intent(VSCardSelectPage.this, VSBothNamePage.class);
                    startActivity(intent);
                    finish();
                } else
                {
                    VSPhotoEditingPage.isChangingCard = false;
                    CardData.selectedCard = position;
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            }
        });

        //back
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
    public void loadCards()
    {
        File gujaratiDataFolder = new File(getFilesDir() + "/GujaratiKankotriData/card");
        // When the folder does not exist, no adapter is set and the grid stays empty.
        if (gujaratiDataFolder.isDirectory()) {
            cardFiles = gujaratiDataFolder.listFiles();

            cardPaths = new ArrayList<>();
            for (int i = 0; i < cardFiles.length; i++) {
                cardPaths.add(cardFiles[i].getAbsolutePath());
            }

            // String.compareTo sorts by character code, so for example card10.png comes before
            // card2.png; that order fixes the position each card gets.
            Collections.sort(cardPaths, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });

            CardAdapter adapter = new CardAdapter(cardPaths);

            cardGrid.setAdapter(adapter);
        }
    }

    class CardAdapter extends BaseAdapter {
        ArrayList<String> paths;
        LayoutInflater inflater;

        public CardAdapter(ArrayList<String> pathList) {
            this.paths = pathList;
            inflater = LayoutInflater.from(VSCardSelectPage.this);
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the path.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A new row is inflated on each call, and Glide loads the file into it off the main
            // thread.
            View v = inflater.inflate(R.layout.vscarditem, null);
            final ImageView cardImage = v.findViewById(R.id.vsselected_card);

            Glide.with(VSCardSelectPage.this).load(paths.get(position)).into(cardImage);
            return v;
        }
    }
}
