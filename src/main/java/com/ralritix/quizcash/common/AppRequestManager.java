package com.ralritix.quizcash.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import f.d.a.e_2;
import f.d.a.m_2;
import f.d.a.q.h_2;

import java.io.File;

/**
 * Manager that builds AppRequestBuilder instances, so the casts in the methods below hold.
 */
public class AppRequestManager extends m_2 {

    public AppRequestManager(e_2 glide, h_2 lifecycle, f.d.a.q.m_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public AppRequestBuilder<Bitmap> b() {
        return (AppRequestBuilder<Bitmap>) super.b();
    }

    @Override
    public AppRequestBuilder<Drawable> c() {
        return (AppRequestBuilder<Drawable>) super.c();
    }

    @Override
    public AppRequestBuilder<File> d() {
        return (AppRequestBuilder<File>) super.d();
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> a(Class<ResourceType> cls) {
        // Every typed request is built here, which the casts in b, c, d and both a methods rely
        // on.
        return new AppRequestBuilder<>(this.a, this, cls, this.b);
    }

    @Override
    public AppRequestBuilder<Drawable> a(String str) {
        return (AppRequestBuilder<Drawable>) super.a(str);
    }

    @Override
    public AppRequestBuilder<Drawable> a(File file) {
        return (AppRequestBuilder<Drawable>) super.a(file);
    }

    @Override
    protected void a(f.d.a.t.e_2 options) {
        // Options that are not already AppRequestOptions are copied into one before being passed
        // on.
        super.a((options instanceof AppRequestOptions ? options : new AppRequestOptions().a(options)));
    }
}
