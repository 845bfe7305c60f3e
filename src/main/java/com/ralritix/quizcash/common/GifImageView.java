/*
 * A View that plays an animated image through android.graphics.Movie. A resource id, passed to
 * setGifImageResource or read from XML when attribute index 1 is named background, is opened as a
 * raw stream and decoded. The view then sizes itself to the frame, and onDraw keeps redrawing,
 * picking the frame from elapsed uptime.
 */
package com.ralritix.quizcash.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.ralritix.quizcash.R;

import java.io.InputStream;

public class GifImageView extends View {

    private Context context;
    private InputStream inputStream;
    private Movie movie;

    public GifImageView(Context context) {
        super(context);
        this.context = context;
    }

    public GifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        // Reads only attribute index 1, so the gif is loaded from XML only when background is the
        // second attribute written.
        String attr = attrs.getAttributeName(1);

        // the attribute value is a resource reference of the form "@<id>"
        if (attr.equals("background")) {
            // For example a value "@123" becomes the resource id 123 once the leading @ is
            // dropped.
            int id = Integer.parseInt(attrs.getAttributeValue(1).substring(1));
            this.setGifImageResource(id); // play the referenced resource as the gif
        }

        // Overrides the drawable the background attribute set, so only the colour resource remains
        // behind the animation.
        this.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.trasnseperent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();

        // Zero marks playback as not started, so the first draw becomes time 0.
        if (startTime == 0) {
            startTime = now;
        }

        if (movie != null) {

            int duration = movie.duration();
            // A zero duration would make the modulo below divide by zero, so one second is used
            // instead.
            if (duration == 0) {
                duration = 1000;
            }

            // For example startTime 5000, now 7300 and duration 1000 give frame time 300.
            int relTime = (int) ((now - startTime) % duration);

            movie.setTime(relTime);

            movie.draw(canvas, 0, 0);
            // Schedules the next draw, so the animation keeps advancing for as long as a movie is
            // set.
            invalidate();

        }
    }

    private long startTime;

    private int frameWidth;
    private int frameHeight;

    private void decodeMovie() {
        setFocusable(true);

        movie = Movie.decodeStream(inputStream);

        frameWidth = movie.width();
        frameHeight = movie.height();

        this.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs; before any decode both sizes are 0.
        setMeasuredDimension(frameWidth, frameHeight);
    }

    /**
     * Set the resource ID of the Gif image and load the Gif into
     * a Movie object.
     */
    public void setGifImageResource(int resId) {
        this.inputStream = context.getResources().openRawResource(resId);

        decodeMovie();

    }
}
