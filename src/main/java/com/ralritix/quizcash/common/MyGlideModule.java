package com.ralritix.quizcash.common;

/**
 * Empty body; the inherited behaviour from f.d.a.r.a is used unchanged.
 */
public final class MyGlideModule extends f.d.a.r.a {
}
