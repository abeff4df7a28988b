/*
 * Shows a full-screen splash layout, then opens AddStart once a 4.3-second countdown ends and
 * finishes itself, so Back does not return here. The timer is kept in a field so that both its
 * finish callback and onDestroy can cancel it.
 */
package obmetia.rerasplitimage.capturefunway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

import obmetia.rerasplitimage.capturefunway.addsmaterial.AddStart;

public class SplashScreen extends Activity {

    CountDownTimer countdown=null;

    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView, because window features
        // cannot be added once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);
        // Runs 4300 ms in total with ticks every 500 ms; onTick does nothing, so only onFinish
        // acts.
        countdown = new CountDownTimer(4300, 500) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                Intent in=new Intent(SplashScreen.this, AddStart.class);
                startActivity(in);
                countdown.cancel();
                finish();
            }
        };
        countdown.start();
    }

    protected void onDestroy() {
        // Leaving the splash early stops the timer, so AddStart does not open after the user left.
        countdown.cancel();
        super.onDestroy();
    }
}
