package com.ralritix.quizcash.common;

/**
 * Empty body; the inherited behaviour from AppGlideModule is used unchanged.
 */
public final class MyGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
