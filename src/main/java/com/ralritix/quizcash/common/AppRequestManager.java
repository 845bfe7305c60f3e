/*
 * A Glide RequestManager that hands out AppRequestBuilder instances for every typed request, so
 * callers can chain without casting. Options given to the manager pass through setRequestOptions,
 * which makes sure the stored options are an AppRequestOptions. GlideRequests casts Glide.with
 * results to this class.
 */
package com.ralritix.quizcash.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class AppRequestManager extends RequestManager {

    /**
     * All four arguments go unchanged to RequestManager, which ties started requests to the given
     * lifecycle.
     */
    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public AppRequestBuilder<File> asFile() {
        return (AppRequestBuilder<File>) super.asFile();
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> cls) {
        // Every typed request is built here, which the casts in asBitmap, asDrawable, asFile and
        // both load methods rely on.
        return new AppRequestBuilder<>(this.glide, this, cls, this.context);
    }

    @Override
    public AppRequestBuilder<Drawable> load(String string) {
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    public AppRequestBuilder<Drawable> load(File file) {
        return (AppRequestBuilder<Drawable>) super.load(file);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // An AppRequestOptions is stored as given; any other RequestOptions is copied into a new
        // one, for example plain options with centerCrop set become new
        // AppRequestOptions().apply(them) with centerCrop still set.
        super.setRequestOptions((options instanceof AppRequestOptions ? options : new AppRequestOptions().apply(options)));
    }
}
