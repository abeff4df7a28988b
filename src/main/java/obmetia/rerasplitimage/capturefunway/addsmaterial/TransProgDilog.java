/*
 * Non-cancelable dialog in a transparent style that shows a given image spinning above the fixed
 * text "Showing Ads". The constructor builds the vertical layout once, and each call to show
 * starts a new endless rotation on the image.
 */
package obmetia.rerasplitimage.capturefunway.addsmaterial;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import obmetia.rerasplitimage.capturefunway.R;

public class TransProgDilog extends Dialog
{
	private ImageView iView;
	private TextView txtView;
	public void show()
	{
		super.show();
		// A pivot at 0.5 of the view's own width and height turns the image about its centre; one
		// full turn takes 3000 ms and repeats at constant speed under the linear interpolator.
		RotateAnimation anim = new RotateAnimation(0.0f, 360.0f , Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(3000);
		iView.setAnimation(anim);
		iView.startAnimation(anim);
	}
	public TransProgDilog(Context context, int resourceIdOfImage) {
		super(context, R.style.TransparentProgressDialog);
		WindowManager.LayoutParams wlmp =getWindow().getAttributes();
		wlmp.gravity = Gravity.CENTER_HORIZONTAL;
		getWindow().setAttributes(wlmp);
		setTitle(null);
		// The back key and outside taps cannot cancel it, so the caller must dismiss it, as
		// AddStart does after its one-second delay.
		setCancelable(false);
		setOnCancelListener(null);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		iView = new ImageView(context);
		txtView = new TextView(context);
		txtView.setText("Showing Ads");
		txtView.setTextColor(Color.WHITE);
				iView.setImageResource(resourceIdOfImage);
		layout.addView(iView, params);
		layout.addView(txtView, params);
		addContentView(layout, params);
	}
}
