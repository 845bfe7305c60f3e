/*
 * Loads an image URL into an ImageView through the app's request builder. A placeholder mipmap
 * stays on the view until the requested image is ready.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ralritix.quizcash.R;
import com.ralritix.quizcash.common.AppRequestBuilder;
import com.ralritix.quizcash.common.GlideRequests;

public class ImageLoader {
    public static void loadImage(ImageView imageView, String imageUrl) {
        AppRequestBuilder<Drawable> requestBuilder =
                GlideRequests.with(imageView)
                        .load(imageUrl);
        // The placeholder must be set before the load starts at into(imageView).
        requestBuilder.placeholder(R.mipmap.quiz_cash_profile_image);

        requestBuilder.into(imageView);
    }

}
