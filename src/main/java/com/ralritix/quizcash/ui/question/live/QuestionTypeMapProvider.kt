package com.ralritix.quizcash.ui.question.live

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
import app.audio.popup.QuestionTwelveAudio
import app.audio.popup.QuestionTwoAudio

/**
 * Keys must match the question title text exactly. A new map is built per call, and there is no
 * entry for the tenth question, so its lookup gives null.
 */
val QuestionTypeMapProvider: () -> Map<String, PopupMediaPlayer> = {
    mapOf(
        "السؤال الاول" to QuestionOneAudio.lazyInstance,
        "السؤال الثاني" to QuestionTwoAudio.lazyInstance,
        "السؤال الثالث" to QuestionThreeAudio.lazyInstance,
        "السؤال الرابع" to QuestionFourPlayer.lazyInstance,
        "السؤال الخامس" to QuestionFivePlayer.lazyInstance,
        "السؤال السادس" to QuestionSixAudio.lazyInstance,
        "السؤال السابع" to QuestionSevenAudio.lazyInstance,
        "السؤال الثامن" to QuestionEightPlayer.lazyInstance,
        "السؤال التاسع" to QuestionNineAudio.lazyInstance,
        "السؤال الحادي عشر" to QuestionElevenPlayer.lazyInstance,
        "السؤال الثاني عشر" to QuestionTwelveAudio.lazyInstance
    )
}
