/*
 * Contract for popup players: attach sets up playback from a context, attachToView also takes a
 * VideoView, and release tears it down.
 */
package app.audio.popup;

import android.content.Context;
import android.widget.VideoView;

public interface PopupMediaPlayer {
	void release();
	void attach(Context context);
	void attachToView(Context context, VideoView videoView);

	/** Same as attachToView (the name the live question screen calls). */
	default void play(Context context, VideoView videoView) {
		attachToView(context, videoView);
	}

	final class DefaultImpls {
		/**
		 * Ignores the VideoView and calls attach, for players that need no view.
		 */
		public static void attachDefault(PopupMediaPlayer popupMediaPlayer, Context context, VideoView videoView) {
			popupMediaPlayer.attach(context);
		}
	}
}
