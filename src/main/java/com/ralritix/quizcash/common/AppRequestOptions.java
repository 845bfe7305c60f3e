package com.ralritix.quizcash.common;

import android.graphics.Bitmap;

import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.l_2;
import com.bumptech.glide.load.n.i_2;
import com.bumptech.glide.load.p.c.k_2;

import f.d.a.j_2;
import f.d.a.t.e_2;

/**
 * Each override calls the inherited method and narrows the return type so chained calls keep
 * returning AppRequestOptions.
 */
public final class AppRequestOptions extends e_2 implements Cloneable {

    @Override
    public final AppRequestOptions X() {
        // The inherited result is ignored and this object is returned, so the chain always
        // continues on the same options.
        super.X();
        return this;
    }

    @Override
    public final AppRequestOptions Y() {
        return (AppRequestOptions) super.Y();
    }

    @Override
    public final AppRequestOptions Z() {
        return (AppRequestOptions) super.Z();
    }

    @Override
    public final AppRequestOptions a() {
        return (AppRequestOptions) super.a();
    }

    @Override
    public final AppRequestOptions a(float value) {
        return (AppRequestOptions) super.a(value);
    }

    @Override
    public final AppRequestOptions a(int i) {
        return (AppRequestOptions) super.a(i);
    }

    @Override
    public final AppRequestOptions a(int i, int i2) {
        return (AppRequestOptions) super.a(i, i2);
    }

    @Override
    public final AppRequestOptions a(g_2 key) {
        return (AppRequestOptions) super.a(key);
    }

    @Override
    public final <T> AppRequestOptions a(h_2<T> option, T value) {
        return (AppRequestOptions) super.a(option, value);
    }

    @Override
    public final AppRequestOptions a(l_2<Bitmap> transformation) {
        return (AppRequestOptions) super.a(transformation);
    }

    @Override
    public final AppRequestOptions a(i_2 cacheStrategy) {
        return (AppRequestOptions) super.a(cacheStrategy);
    }

    @Override
    public final AppRequestOptions a(k_2 downsampleStrategy) {
        return (AppRequestOptions) super.a(downsampleStrategy);
    }

    @Override
    public final AppRequestOptions a(j_2 priority) {
        return (AppRequestOptions) super.a(priority);
    }

    @Override
    public final AppRequestOptions a(e_2 options) {
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public final AppRequestOptions a(Class<?> cls) {
        return (AppRequestOptions) super.a(cls);
    }

    @Override
    public final AppRequestOptions a(boolean z) {
        return (AppRequestOptions) super.a(z);
    }

    @Override
    public final AppRequestOptions a0() {
        return (AppRequestOptions) super.a0();
    }

    public final AppRequestOptions dontAnimate() {
        // Same as the inherited b(), published under the name dontAnimate.
        return (AppRequestOptions) super.b();
    }

    @Override
    public final AppRequestOptions b(int i) {
        return (AppRequestOptions) super.b(i);
    }

    @Override
    public final AppRequestOptions b(boolean z) {
        return (AppRequestOptions) super.b(z);
    }

    @Override
    public final AppRequestOptions c() {
        return (AppRequestOptions) super.c();
    }

    @Override
    public final AppRequestOptions clone() {
        // The copy is cast back to this class so the clone keeps the app-specific methods.
        return (AppRequestOptions) super.clone();
    }

}
