/*
 * Runs HTTP GET requests through one shared OkHttpClient. fetch posts the work to the main
 * thread's Looper, builds the request, records startTime and enqueues the call, which OkHttp runs
 * on its own threads. The response goes to an ApiResponseCallback together with this requester and
 * the caller's RequestCallback.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ApiRequester {
    private OkHttpClient client = new OkHttpClient();
    long startTime;
    long lastDuration;
    long maxDuration;

    int fastThresholdMillis = 120;
    int mediumThresholdMillis = 250;
    int slowThresholdMillis = 500;

    public interface RequestCallback {
        public void onStart();
        public void onSuccess();
        public void onError();
        public void onComplete();
    }

    public ApiRequester() {
    }

    /** Executes an HTTP request. */
    public void fetch(String url, RequestCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            Request req = builder.build();
            startTime = System.currentTimeMillis();
            client.newCall(req).enqueue(new ApiResponseCallback(this, callback));
        });
    }
}
