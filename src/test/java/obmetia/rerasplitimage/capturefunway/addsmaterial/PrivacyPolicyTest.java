/*
 * One Robolectric test that the privacy screen's WebView loads lyricalchat.html from the app
 * assets and that its back arrow finishes the screen.
 */
package obmetia.rerasplitimage.capturefunway.addsmaterial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import obmetia.rerasplitimage.capturefunway.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

/** The privacy policy shows the page that ships in the assets; the back arrow closes it. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    @Test
    public void showsTheShippedPageAndClosesOnBackArrow() throws Exception {
        Activity policy = Robolectric.buildActivity(Privacy_Policy_activity.class).setup().get();
        assertEquals("file:///android_asset/lyricalchat.html", shadowOf((android.webkit.WebView) policy.findViewById(R.id.webview)).getLastLoadedUrl());
        // The URL alone does not show that the file exists, so the asset is opened and must read
        // as an HTML page.
        try (InputStream page = policy.getAssets().open("lyricalchat.html")) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<html"));
        }
        policy.findViewById(R.id.backarrow).performClick();
        assertTrue(policy.isFinishing());
    }
}
