/*
 * Lists the quotes of one category. The category id comes from the vscategoryid extra, or 10
 * without it. The quotes are read from QuoteDatabaseHelper on the main thread in onCreate and
 * shown through CategoryAdapter.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class VSSubQuotesListPage extends AppCompatActivity {
    ListView quotesListView;
    ArrayList<Quote> quotes = new ArrayList<>();
    CategoryAdapter quotesAdapter;
    QuoteDatabaseHelper quotesDatabase;
    ImageView backButton;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vssubquoteslistpage);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        quotesDatabase = new QuoteDatabaseHelper(this);

        backButton = findViewById(R.id.vsiv_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back key.
                onBackPressed();
            }
        });

        quotesListView = findViewById(R.id.quotesList);
        progressBar = findViewById(R.id.vsprogressBar);
        progressBar.setIndeterminate(true);

        int categoryId = getIntent().getIntExtra("vscategoryid", 10);
        // The query completes before onCreate returns, so the progress bar below is hidden within
        // the same call.
        quotes = quotesDatabase.getQuotesByCategory(categoryId);

        // With no quotes, no adapter is set; the progress bar is hidden either way.
        if (quotes.size() > 0) {
            quotesAdapter = new CategoryAdapter(this, quotes);
            quotesListView.setAdapter(quotesAdapter);
        }
        progressBar.setVisibility(View.GONE);
    }
}
