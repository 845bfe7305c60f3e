/*
 * A Glide RequestBuilder subclass whose overrides call the inherited method and hand back the
 * builder typed as AppRequestBuilder, so a chain such as load(url).placeholder(id).dontAnimate()
 * keeps this type to the end. The apply and load overrides return this, while placeholder,
 * dontAnimate and clone cast what the superclass returns.
 */
package com.ralritix.quizcash.common;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;

public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so builders come from AppRequestManager.as, which passes its own Glide,
     * itself and its context.
     */
    AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    public AppRequestBuilder<TranscodeType> placeholder(int placeholderId) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(placeholderId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        super.apply(options);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(File file) {
        super.load(file);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object model) {
        super.load(model);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(String string) {
        super.load(string);
        return this;
    }

    public AppRequestBuilder<TranscodeType> dontAnimate() {
        return (AppRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

}
