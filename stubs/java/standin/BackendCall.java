// Stand-in plumbing (Firebase is not served): one HTTP call of a Firebase replacement to the back-end
// stand-in (BackendServer) at the address of the setting "backend.url".
package standin;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONTokener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends the request on a background thread and hands the parsed JSON answer, or the failure, to the reply on
 * the main looper.
 */
public final class BackendCall {

    public interface Reply {
        void onReply(Object json, Exception error);
    }

    private BackendCall() {
    }

    public static void send(String method, String path, Reply reply) {
        new Thread(() -> {
            Object json = null;
            Exception error = null;
            try {
                URL url = new URL(new URL(System.getProperty("backend.url", "http://127.0.0.1:8089/")), path);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod(method);
                if (connection.getResponseCode() != 200) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                try (InputStream in = connection.getInputStream()) {
                    json = new JSONTokener(new String(in.readAllBytes(), StandardCharsets.UTF_8)).nextValue();
                }
            } catch (Exception e) {
                error = e;
            }
            Object answer = json;
            Exception failure = error;
            new Handler(Looper.getMainLooper()).post(() -> reply.onReply(answer, failure));
        }).start();
    }
}
