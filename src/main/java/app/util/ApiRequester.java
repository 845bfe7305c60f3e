package app.util;

import android.os.Handler;
import android.os.Looper;

import n.a0;
import n.x;

public class ApiRequester {
    private x client = new x();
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
        // The request is built and queued on the main thread, so fetch can be called from any
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            a0.a builder = new a0.a();
            builder.b(url);
            a0 req = builder.a();
            // Set just before queuing, so the measured time includes only the network call.
            startTime = System.currentTimeMillis();
            client.a(req).a(new ApiResponseCallback(this, callback));
        });
    }
}
