/*
 * RequestOptions subclass that AppRequestManager.setRequestOptions stores, copying plain options
 * into it through apply. Both the class and every override are final, so the narrowed return types
 * cannot be widened again by a further subclass. Each cast relies on the inherited method
 * returning an object of this runtime class.
 */
package com.ralritix.quizcash.common;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Each override calls the inherited method and narrows the return type so chained calls keep
 * returning AppRequestOptions. Which no-argument and boolean options the minified overrides stood
 * for is a best reading; each one only delegates to the same-named RequestOptions method.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public final AppRequestOptions lock() {
        // Returns this directly instead of casting; once locked, these options are meant to be
        // shared, and clone gives a copy to change.
        super.lock();
        return this;
    }

    @Override
    public final AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    public final AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @Override
    public final AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    @Override
    public final AppRequestOptions sizeMultiplier(float value) {
        // Glide requires a value from 0 to 1; for example 0.5 on a 200 by 100 target loads the
        // image at 100 by 50.
        return (AppRequestOptions) super.sizeMultiplier(value);
    }

    @Override
    public final AppRequestOptions placeholder(int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public final AppRequestOptions override(int width, int height) {
        // Loads at exactly this pixel size instead of the target view's size, for example
        // override(300, 200).
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public final AppRequestOptions signature(Key key) {
        // The key is mixed into the cache key, so a new signature makes previously cached results
        // miss.
        return (AppRequestOptions) super.signature(key);
    }

    @Override
    public final <T> AppRequestOptions set(Option<T> option, T value) {
        // The option and value must share the type T, which the generic signature enforces at
        // compile time.
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public final AppRequestOptions transform(Transformation<Bitmap> transformation) {
        // Replaces the transformation set by earlier calls such as centerCrop or circleCrop for
        // bitmap results.
        return (AppRequestOptions) super.transform(transformation);
    }

    @Override
    public final AppRequestOptions diskCacheStrategy(DiskCacheStrategy cacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(cacheStrategy);
    }

    @Override
    public final AppRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public final AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    public final AppRequestOptions apply(BaseRequestOptions<?> options) {
        // Settings that were set on the given options overwrite those here; settings it leaves
        // unset keep this object's values.
        return (AppRequestOptions) super.apply(options);
    }

    @Override
    public final AppRequestOptions decode(Class<?> cls) {
        // The class names the resource type to decode, which Glide uses to pick decoders.
        return (AppRequestOptions) super.decode(cls);
    }

    @Override
    public final AppRequestOptions skipMemoryCache(boolean skip) {
        // With true the memory cache is bypassed for this load while the disk cache still applies.
        return (AppRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    public final AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    public final AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    @Override
    public final AppRequestOptions error(int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    @Override
    public final AppRequestOptions onlyRetrieveFromCache(boolean flag) {
        // With true a load fails instead of fetching when the resource is not already cached.
        return (AppRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public final AppRequestOptions dontTransform() {
        // Removes any transformation set before, so the decoded image is shown unchanged.
        return (AppRequestOptions) super.dontTransform();
    }

    @Override
    public final AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

}
