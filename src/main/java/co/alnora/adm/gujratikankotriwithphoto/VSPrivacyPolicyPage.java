/*
 * Shows the privacy policy from an HTML file bundled in the app's assets in a full-page WebView,
 * with a back icon that acts like the back key.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

public class VSPrivacyPolicyPage extends Activity {

    WebView webView;
    ImageView backButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.vsprivacypolicypage);


        webView = findViewById(R.id.privacypolicyweb);
        backButton = findViewById(R.id.imageViewBack);

        // JavaScript is turned on so any scripts in the bundled page can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/html/privacypolicy.html");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }
}
