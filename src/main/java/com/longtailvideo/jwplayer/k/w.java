/*
 * Runs JavaScript in the player WebView on the main thread and keeps scripts in its j_2 queue
 * while the page is not ready. v sets f when the page reports ready and sets e when a license
 * arrives. A script runs only if every event it carries passes b.a against e.a.
 */
package com.longtailvideo.jwplayer.k;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.r.b.b;
import com.longtailvideo.jwplayer.r.b.d_2;

final class w extends k_2 {
    private final Context b_3;
    private final Handler d;
    final WebView c;
    final j_2 a;
    com.longtailvideo.jwplayer.r.c_2 e;
    boolean f;

    public w(Context context, WebView webView) {
        this.b_3 = context;
        this.c = webView;

        this.d = new Handler(Looper.getMainLooper());
        this.a = new j_2(this);
    }

    // Queues the script while the page is not ready, else runs it on the main thread once every event is allowed
    @Override
    public final void a(final String script, final boolean force, boolean queueIfNotReady, d_2... events) {
        if (!f && queueIfNotReady) {
            this.a.a(script, force, events);
            return;
        }
        // One failing event drops the whole script with no retry. e must be set before a script
        // reaches here, because e.a is read.
        for (d_2 event : events) {
            if (!b.a(b_3, event, e.a)) {
                return;
            }
        }

        // Posting to the main looper lets callers on any thread use the WebView safely.
        d.post(new Runnable() {
            @Override
            public final void run() {
                com.longtailvideo.jwplayer.m.o_2.a(w.this.c, script);
            }
        });
    }

    /**
     * Always queues, whatever the ready flag, for v to flush later.
     */
    public final void a(String script, d_2... events) {
        a.a(script, events);
    }
}
