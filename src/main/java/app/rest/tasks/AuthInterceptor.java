/*
 * OkHttp interceptor that decorates each outgoing request according to the stored login state and
 * reports HTTP 401 replies. When the stored isLogin flag is true, it adds a bearer Authorization
 * header built from the stored sessionId. Otherwise it sets a form-urlencoded Content-Type. After
 * the call, a 401 notifies the AuthFailureListener, and the response is still returned.
 */
package app.rest.tasks;

import app.auth.AuthFailureListener;
import app.prefs.Preferences;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthInterceptor implements Interceptor {
    private AuthFailureListener authFailureListener;

    public AuthInterceptor(AuthFailureListener authenticationFail) {
        Intrinsics.checkNotNullParameter(authenticationFail, "authenticationFail");
        this.authFailureListener = authenticationFail;
    }

    @Override // okhttp3.Interceptor
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = null;
        // Preferences are read anew for every request that passes through this interceptor.
        if (Preferences.INSTANCE.getBoolean("isLogin", false)) {
            Request.Builder builder = chain.request().newBuilder();
            // header() replaces any Authorization value already on the request rather than adding
            // a second one.
            builder.header("Authorization", "Bearer " + Preferences.INSTANCE.getString("sessionId", ""));
            request = builder.build();
            Intrinsics.checkNotNullExpressionValue(request, "chain.request().newBuild\u2026                ).build()");
        } else {
            Request.Builder builder = chain.request().newBuilder();
            builder.header("Content-Type", "application/x-www-form-urlencoded");
            request = builder.build();
            Intrinsics.checkNotNullExpressionValue(request, "chain.request().newBuild\u2026                 .build()");
        }
        if (request != null) {
            Response response = chain.proceed(request);
            Intrinsics.checkNotNullExpressionValue(response, "chain.proceed(request!!)");
            // The listener runs on the thread that executes the call and is notified once per 401
            // response, so several failing calls notify it several times. The caller still
            // receives the response.
            if (response.code() == 401) {
                this.authFailureListener.onAuthFailure();
            }
            return response;
        }
        Intrinsics.throwNpe();
        return null;
    }
}
