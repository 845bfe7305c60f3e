/*
 * Downloads each enqueued URL with one shared OkHttp client, streaming the body into a ".part"
 * file beside the target and renaming it only once it is fully written. A bad URL, a failed call,
 * a non-2xx status or a write or rename error goes to onError instead of onComplete.
 */
package standin.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the media download library the app was built with. Its minified classes (f.k.a.b,
 * listener f.k.a.g.a) match no library a registry serves, so this small working replacement keeps
 * their call shapes: request(url), with(context).enqueue(request, listener). Each URL is saved
 * under the app's cache dir (fileFor(url)); the listener is called on OkHttp's worker thread.
 */
public final class FileDownloader {

    public interface Listener {
        void onComplete(String url, File file, int downloadId);

        void onError(Throwable error);
    }

    public static final class Request {
        final String url;
        final int id = NEXT_ID.incrementAndGet();

        Request(String url) {
            this.url = url;
        }
    }

    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final File dir;

    private FileDownloader(Context context) {
        dir = new File(context.getApplicationContext().getCacheDir(), "downloads");
    }

    public static Request request(String url) {
        return new Request(url);
    }

    public static FileDownloader with(Context context) {
        return new FileDownloader(context);
    }

    /** Where the file of this URL is kept once downloaded. */
    public File fileFor(String url) {
        return new File(dir, Integer.toHexString(url.hashCode()));
    }

    public void enqueue(Request request, Listener listener) {
        final File target = fileFor(request.url);
        final Call call;
        try {
            call = CLIENT.newCall(new okhttp3.Request.Builder().url(request.url).build());
        } catch (IllegalArgumentException e) {
            listener.onError(e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " for " + request.url);
                    }
                    dir.mkdirs();
                    File part = new File(target.getPath() + ".part");
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    if (!part.renameTo(target)) {
                        throw new IOException("cannot move " + part + " to " + target);
                    }
                } catch (IOException e) {
                    listener.onError(e);
                    return;
                }
                listener.onComplete(request.url, target, request.id);
            }
        });
    }
}
