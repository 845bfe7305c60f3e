package com.ralritix.quizcash.common;

import android.content.Context;

import f.d.a.e_2;
import f.d.a.l_2;
import f.d.a.m_2;

import java.io.File;

/**
 * Request builder whose overrides return this type so chained calls keep the app-specific methods.
 */
public class AppRequestBuilder<TranscodeType> extends l_2<TranscodeType> implements Cloneable {

    AppRequestBuilder(e_2 glide, m_2 requestManager, Class<TranscodeType> cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    public AppRequestBuilder<TranscodeType> placeholder(int placeholderId) {
        // The current options are used when they are already AppRequestOptions; otherwise f_4 is
        // copied into a new AppRequestOptions first, so earlier settings are kept.
        f_4 = (a() instanceof AppRequestOptions ?
                ((AppRequestOptions) a()) : new AppRequestOptions().a(f_4)).a(placeholderId);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(f.d.a.t.e_2 options) {
        super.a(options);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(File file) {
        super.a(file);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(Object obj) {
        super.a(obj);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(String str) {
        super.a(str);
        return this;
    }

    public AppRequestBuilder<TranscodeType> dontAnimate() {
        // Same conversion as placeholder, then animation is turned off.
        f_4 = (a() instanceof AppRequestOptions ?
                ((AppRequestOptions) a()) : new AppRequestOptions().a(f_4)).dontAnimate();
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

}
