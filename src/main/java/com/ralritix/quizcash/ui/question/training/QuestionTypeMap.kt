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

/**
 * Keys are the Arabic question labels and must match the label text exactly, since lookup is by
 * string equality. There is no entry for a tenth label, so looking it up yields null. Each call
 * builds a new map, but the players come from their lazy instance getters.
 */
internal object QuestionTypeMap : () -> Map<String, PopupMediaPlayer> {
    override fun invoke(): Map<String, PopupMediaPlayer> = mapOf(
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
    )
}
