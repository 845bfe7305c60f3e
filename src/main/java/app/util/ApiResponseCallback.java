/*
 * Failures and unsuccessful replies end in onError; successful ones are timed into the requester's
 * lastDuration and maxDuration fields, so its startTime must be set before the call.
 */
package app.util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp callback of ApiRequester: times the download from ApiRequester.startTime and reports a
 * slow one through onSuccess. onComplete follows every outcome.
 */
class ApiResponseCallback implements Callback {
    private final ApiRequester requester;
    private final ApiRequester.RequestCallback callback;

    ApiResponseCallback(ApiRequester requester, ApiRequester.RequestCallback callback) {
        this.requester = requester;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onError();
        callback.onComplete();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            if (!response.isSuccessful()) {
                callback.onError();
                return;
            }
            // The full body is read so the time covers the download, not only the headers.
            response.body().bytes();
            requester.lastDuration = System.currentTimeMillis() - requester.startTime;
            requester.maxDuration = Math.max(requester.maxDuration, requester.lastDuration);
            // Strictly greater: a download that takes exactly the threshold gets no onSuccess.
            if (requester.lastDuration > requester.slowThresholdMillis) {
                callback.onSuccess();
            }
        } finally {
            // Runs after the early return too, so an unsuccessful reply is still closed and gets
            // onComplete after onError.
            response.close();
            callback.onComplete();
        }
    }
}
