/*
 * Keeps at most one audio player at a time and swaps it when a different kind of audio is
 * requested, releasing the old player before replacing it. The shared preference
 * "audio_is_playing" holds the mute choice: the mute and unmute calls write it, and
 * resumeGameAudio reads it to decide whether to start or stop the held player. Resume picks one of
 * two main players at random when none is held. restartAudio drops live, effect and grand players
 * so that resume falls back to a main player.
 */
package app.audio

import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import androidx.core.content.edit
import java.util.Random

object GameAudioManager {
    private var currentPlayer: AudioPlayer? = null

    fun pauseAudio() {
        currentPlayer?.pause()
    }

    fun muteGameAudio(context: Context) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit {
                putBoolean("audio_is_playing", false)
            }
        stopAudio()
    }

    fun playLiveAudio(context: Context, voiceId: Int, volume: Int, audio: String) {
        // A player of another kind is released before the reference is replaced, so the old one is
        // not left holding resources.
        if (currentPlayer !is LiveAudioUtils) {
            currentPlayer?.release()
            currentPlayer = LiveAudioUtils.companion.getInstance()
        }
        (currentPlayer as LiveAudioUtils).play(volume, voiceId, audio, context)
    }

    fun playSoundEffects() {
        // Only swaps in the LiveAudioPlayer instance; nothing is started on it here.
        if (currentPlayer !is LiveAudioPlayer) {
            currentPlayer?.release()
            currentPlayer = LiveAudioPlayer.getLazyInstance().value as LiveAudioPlayer
        }
    }

    fun resumeGameAudio(context: Context) {
        val isGameUnMute =
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "audio_is_playing", true
            )
        Log.d("GameAudio", "isGameUnMute=$isGameUnMute")
        if (currentPlayer == null) {
            // nextInt(2) returns 0 or 1, where 1 selects AudioMainTwoUtils and 0 selects
            // AudioMainOneUtils; this runs only when no player is held.
            currentPlayer = if (Random().nextInt(2) == 1) {
                AudioMainTwoUtils.getInstanceLazy().value as AudioMainTwoUtils
            } else {
                AudioMainOneUtils.getInstanceLazy().value as AudioMainOneUtils
            }
        }
        // When the stored flag is false, a LiveAudioUtils player still goes on to the start
        // branch, and any other player is released.
        if (!isGameUnMute && currentPlayer !is LiveAudioUtils) {
            stopAudio()
        } else {
            Log.d("GameAudio", "isPlaying=${currentPlayer?.isPlaying()}")
            if (currentPlayer?.isPlaying() == false) {
                currentPlayer?.start(context)
            }
        }
    }

    fun unmuteAudio() {
        currentPlayer?.unmute()
    }

    fun restartAudio(context: Context) {
        // Only these three kinds are cleared, so the following resume creates a main player; a
        // main player that is already held is kept and restarted only if it is not playing.
        if (currentPlayer is LiveAudioUtils || currentPlayer is LiveAudioPlayer || currentPlayer is GrandGameBackgroundAudioUtils) {
            currentPlayer?.release()
            currentPlayer = null
        }
        resumeGameAudio(context)
    }

    fun stopAudio() {
        Log.d("GameAudio", "STOP")
        currentPlayer?.release()
        currentPlayer = null
    }

    fun playQuestionsGrandAudio(context: Context) {
        if (currentPlayer !is GrandGameBackgroundAudioUtils) {
            currentPlayer?.release()
            currentPlayer = GrandGameBackgroundAudioUtils.companion.getInstance()
        }
        (currentPlayer as GrandGameBackgroundAudioUtils).start(context)
    }

    fun muteAudio() {
        currentPlayer?.mute()
    }

    fun unmuteGameAudio(context: Context) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit {
                putBoolean("audio_is_playing", true)
            }
        resumeGameAudio(context)
    }
}
