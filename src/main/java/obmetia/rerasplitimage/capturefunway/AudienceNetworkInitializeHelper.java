package obmetia.rerasplitimage.capturefunway;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Starts the Audience Network SDK once per process and logs how its start ended.
 */
public class AudienceNetworkInitializeHelper implements AudienceNetworkAds.InitListener {

    /**
     * Does nothing when the SDK is already started.
     */
    public static void initialize(Context context) {
        // Checking first keeps repeated calls from any screen from starting the SDK a second time.
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.buildInitSettings(context)
                    .withInitListener(new AudienceNetworkInitializeHelper())
                    .initialize();
        }
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        // Success and failure both end here; the result message is only logged and never acted on.
        Log.d(AudienceNetworkAds.TAG, result.getMessage());
    }
}
