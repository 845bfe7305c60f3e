package com.google.firebase.inappmessaging.n0.d3;

/**
 * Stand-in for Firebase In-App Messaging's clock interface (minified as n0.d3.a), with the one method
 * that the system clock n0.d3.b implements: the time in milliseconds.
 */
public interface a {
    long a();
}
