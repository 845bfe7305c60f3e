/*
 * Maps each question label to its popup audio player, and also gives getters that fetch the same
 * players one at a time through getInstance. Callers either take the whole map from invoke or call
 * a getter by its position.
 */
package com.ralritix.quizcash.ui.question.training

import app.audio.popup.PopupMediaPlayer
import app.audio.popup.QuestionEightPlayer
import app.audio.popup.QuestionElevenPlayer
import app.audio.popup.QuestionFivePlayer
import app.audio.popup.QuestionFourPlayer
import app.audio.popup.QuestionNineAudio
import app.audio.popup.QuestionOneAudio
import app.audio.popup.QuestionSevenAudio
import app.audio.popup.QuestionSixAudio
import app.audio.popup.QuestionThreeAudio
import app.audio.popup.QuestionTwoAudio

internal object QuestionTypeMap : () -> Map<String, PopupMediaPlayer> {
    /**
     * Entries are first typed as Lazy<*> so all ten getLazyInstance results fit in one map.
     * mapValues then reads value on each one, so every invoke creates or fetches all ten players
     * at once, and the cast throws ClassCastException if a lazy yields anything else.
     */
    override fun invoke(): Map<String, PopupMediaPlayer> = mapOf<String, Lazy<*>>(
        "السؤال الاول" to QuestionOneAudio.getLazyInstance(),
        "السؤال الثاني" to QuestionTwoAudio.getLazyInstance(),
        "السؤال الثالث" to QuestionThreeAudio.getLazyInstance(),
        "السؤال الرابع" to QuestionFourPlayer.getLazyInstance(),
        "السؤال الخامس" to QuestionFivePlayer.getLazyInstance(),
        "السؤال السادس" to QuestionSixAudio.getLazyInstance(),
        "السؤال السابع" to QuestionSevenAudio.getLazyInstance(),
        "السؤال الثامن" to QuestionEightPlayer.getLazyInstance(),
        "السؤال التاسع" to QuestionNineAudio.getLazyInstance(),
        "السؤال الحادي عشر" to QuestionElevenPlayer.getLazyInstance()
    ).mapValues { it.value.value as PopupMediaPlayer }

    // The players one by one, in the order of the labels above without the fifth (the order of
    // QuestionTrainingActivity's audios map).
    fun getQuestion001MediaPlayer(): PopupMediaPlayer = QuestionOneAudio.getInstance()
    fun getQuestion002MediaPlayer(): PopupMediaPlayer = QuestionTwoAudio.getInstance()
    fun getQuestion003MediaPlayer(): PopupMediaPlayer = QuestionThreeAudio.getInstance()
    fun getQuestion004MediaPlayer(): PopupMediaPlayer = QuestionFourPlayer.getInstance()
    /**
     * From here the getter numbers and label numbers differ: 005 returns QuestionSixAudio and 009
     * returns QuestionElevenPlayer, since neither the fifth nor a tenth label is in this sequence.
     */
    fun getQuestion005MediaPlayer(): PopupMediaPlayer = QuestionSixAudio.getInstance()
    fun getQuestion006MediaPlayer(): PopupMediaPlayer = QuestionSevenAudio.getInstance()
    fun getQuestion007MediaPlayer(): PopupMediaPlayer = QuestionEightPlayer.getInstance()
    fun getQuestion008MediaPlayer(): PopupMediaPlayer = QuestionNineAudio.getInstance()
    fun getQuestion009MediaPlayer(): PopupMediaPlayer = QuestionElevenPlayer.getInstance()
}
