package obmetia.rerasplitimage.capturefunway.addsmaterial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import obmetia.rerasplitimage.capturefunway.R;

/**
 * Exit screen opened by Back on the start and main screens: Yes closes every screen of the app,
 * No returns to the screen Back was pressed on.
 */
public class EndAd extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.end_ad);

        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // finishAffinity closes this screen and every screen below it in the task, not
                // only the one Back came from.
                finishAffinity();
            }
        });
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only this screen closes, revealing the screen beneath it.
                finish();
            }
        });
    }
}
