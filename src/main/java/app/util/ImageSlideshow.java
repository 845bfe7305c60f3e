/*
 * Plays a looping frame animation of drawable resources on an ImageView. start posts a
 * SlideshowRunnable to the handler. Each run takes the next frame, decodes it on a DecodeTask that
 * reuses the last bitmap, and reposts itself after that frame's duration. running records whether
 * playback is wanted, and rendering records whether a run chain is active, so start never posts a
 * second chain. Call create, addFrames, then start, on a thread with a Looper.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class ImageSlideshow {
    private ArrayList<Frame> frames;
    /**
     * The run loop reads the view through this reference and ends once it has been cleared.
     */
    private SoftReference<ImageView> targetView;
    private OnFinishListener onFinishListener;
    private OnFrameListener onFrameListener;
    private Handler handler;
    private Bitmap bitmap;
    private ImageView imageView;
    private boolean running;
    private boolean rendering;
    /**
     * Starts at -1 so the first nextFrame call lands on index 0.
     */
    private int currentIndex;

    private ImageSlideshow(ImageView targetView) {
        this.init(targetView);
    }

    public static ImageSlideshow create(ImageView targetView) {
        ImageSlideshow slideshow = new ImageSlideshow(targetView);
        slideshow.bitmap = null;
        slideshow.imageView = targetView;
        return slideshow;
    }

    public void init(ImageView targetView) {
        frames = new ArrayList<>();
        this.targetView = new SoftReference<>(targetView);
        // A Handler built without a Looper binds to the calling thread's Looper and throws if that
        // thread has none.
        handler = new Handler();

        if (rendering)
            stop();

        running = false;
        rendering = false;
        currentIndex = -1;
    }

    /**
     * Every resource in the array gets the same duration in milliseconds, appended after any
     * frames already added.
     */
    public void addFrames(int[] resIds, int duration) {
        for (int resId : resIds)
            this.frames.add(new Frame(resId, duration));
    }

    private Frame nextFrame() {
        try {
            currentIndex++;

            // Wraps around: with three frames, index 2 advances to 3 and resets to 0. With no
            // frames, get(0) throws and the catch returns null, ending the chain.
            if (currentIndex >= frames.size())
                currentIndex = 0;

            return frames.get(currentIndex);
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void start() {
        running = true;
        // An active chain sees running set back to true at its next tick, so no new runnable is
        // posted.
        if (rendering) {
            return;
        }

        handler.post(new SlideshowRunnable(ImageSlideshow.this));
    }

    public synchronized void stop() {
        // Only clears the flag; the chain notices at its next tick, after the current frame's
        // duration, and then calls the finish listener.
        running = false;
    }

    private static class SlideshowRunnable implements Runnable {
        ImageSlideshow slideshow;

        SlideshowRunnable(ImageSlideshow slideshow) {
            this.slideshow = slideshow;
        }

        @Override
        public void run() {
            ImageView view = slideshow.targetView.get();

            // stop if its not running or the target view has
            // been freed by the GC
            if (!slideshow.running || view == null) {
                slideshow.rendering = false;
                if (slideshow.onFinishListener != null) {
                    slideshow.onFinishListener.onFinished();
                }
                return;
            }

            // render next frame
            slideshow.rendering = true;

            // A hidden or detached view ends the chain without calling the finish listener;
            // running stays true, so a later start resumes.
            if (view.isShown()) {
                Frame frame = slideshow.nextFrame();

                if (frame != null) {
                    new DecodeTask(slideshow).execute(frame.getResId());
                    // The next tick is timed from now, independent of when the decode finishes.
                    slideshow.handler.postDelayed(this, frame.getDuration());
                    return;
                }
            }
            slideshow.rendering = false;
        }
    }

    public static class DecodeTask extends AsyncTask<Integer, Void, Drawable> {
        ImageSlideshow slideshow;

        DecodeTask(ImageSlideshow slideshow) {
            this.slideshow = slideshow;
        }

        @Override
        protected Drawable doInBackground(Integer... params) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;

            // Passing the previous bitmap as inBitmap reuses its memory for the new frame; this
            // needs inMutable set above.
            if (slideshow.bitmap != null)
                options.inBitmap = slideshow.bitmap;

            try {
                slideshow.bitmap = BitmapFactory.decodeResource(slideshow.imageView.getContext().getResources(), params[0], options);

                return new BitmapDrawable(slideshow.imageView.getContext().getResources(), slideshow.bitmap);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Drawable bitmapDrawable) {
            super.onPostExecute(bitmapDrawable);
            if (bitmapDrawable != null) {
                // onPostExecute runs on the main thread, where the ImageView may be changed.
                slideshow.imageView.setImageDrawable(bitmapDrawable);
            }
            if (slideshow.onFrameListener != null) {
                slideshow.onFrameListener.onFrame(slideshow.currentIndex);
            }
        }
    }

    private static class Frame {
        private int resId;
        private int durationMillis;

        Frame(int resId, int duration) {
            this.resId = resId;
            this.durationMillis = duration;
        }

        int getResId() {
            return this.resId;
        }

        public int getDuration() {
            return this.durationMillis;
        }
    }

    public interface OnFrameListener {
        void onFrame(int frameIndex);
    }

    public interface OnFinishListener {
        void onFinished();
    }
}
