package obmetia.rerasplitimage.capturefunway.addsmaterial;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls to the app-grid backend; run them off the main thread.
 */
public class ClassAPI {

    /**
     * System property that, when set (e.g. http://127.0.0.1:8080), takes the place of the URL's
     * scheme and host.
     */
    public static final String BACKEND_PROPERTY = "backend.url";

    /**
     * GETs url with the package name as the packageName query parameter and returns the body, or
     * null on any failure, a status other than 200 included.
     */
    public static String startSynchronousGetRequest(Context context, String url, String packageName) {
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (backend != null) {
            url = url.replaceFirst("^[a-zA-Z]+://[^/]+", backend);
        }
        HttpURLConnection connection = null;
        try {
            // The query string is appended here, so url must not already carry one; packageName is
            // percent-encoded first.
            connection = (HttpURLConnection) new URL(url + "?packageName=" + Uri.encode(packageName)).openConnection();
            // Each timeout is 15 s. An unreachable host can block the caller about 15 s to
            // connect, and each stalled read can block another 15 s.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 returns null before the body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return body.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
