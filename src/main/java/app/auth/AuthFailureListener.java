/*
 * Callback that AuthInterceptor invokes each time a response comes back with HTTP status 401.
 */
package app.auth;

public interface AuthFailureListener {
    void onAuthFailure();
}
