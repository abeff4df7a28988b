/*
 * Shows the bundled privacy-policy HTML asset in a WebView with JavaScript enabled, behind a
 * blocking progress dialog. The WebViewClient keeps every link inside this view, closes the dialog
 * when a page finishes loading, and reports load errors through one reused alert. Both the back
 * arrow and the back key close the activity.
 */
package obmetia.rerasplitimage.capturefunway.addsmaterial;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import obmetia.rerasplitimage.capturefunway.R;

public class Privacy_Policy_activity extends Activity
{

    private static final String TAG = "Main";
    private ProgressDialog progressBar;


    ImageView backarrow ;
    private WebView webview;

    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.policy_privacy);

        webview = findViewById(R.id.webview);

        backarrow = findViewById(R.id.backarrow);

        backarrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();

            }
        });

        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Created once and reused, so repeated errors update the same dialog's title and message
        // instead of stacking new dialogs.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        // Shown before loading starts; only onPageFinished dismisses it, and the isShowing check
        // keeps later page finishes from dismissing it again.
        this.progressBar = ProgressDialog.show(this, "Please Wait...", "Loading...");

        webview.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "Processing webview url click...");
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing the link to another app.
                view.loadUrl( url );
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "Finished loading URL: " +url);
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
                Log.e(TAG, "Error: " + description);
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                // The OK button has no action of its own; pressing it just closes the alert.
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick (DialogInterface dialog, int which) {

                    }
                });
                alertDialog.show();
            }
        });
        webview.loadUrl("file:///android_asset/lyricalchat.html");
    }


    // Method to handle "Back Button" Click event
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }
}
