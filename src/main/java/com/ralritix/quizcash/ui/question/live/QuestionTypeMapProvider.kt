/*
 * Builds, on each call, a map from eleven question labels to popup players, each obtained through
 * its class's getInstance. All eleven getInstance calls run every time the lambda is invoked, even
 * if the caller then reads only one entry. Keys match by exact string equality, so a label with
 * extra spaces, with other character forms, or not listed at all yields null from get.
 */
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

val QuestionTypeMapProvider: () -> Map<String, PopupMediaPlayer> = {
    mapOf(
        "السؤال الاول" to QuestionOneAudio.getInstance(),
        "السؤال الثاني" to QuestionTwoAudio.getInstance(),
        "السؤال الثالث" to QuestionThreeAudio.getInstance(),
        "السؤال الرابع" to QuestionFourPlayer.getInstance(),
        "السؤال الخامس" to QuestionFivePlayer.getInstance(),
        "السؤال السادس" to QuestionSixAudio.getInstance(),
        "السؤال السابع" to QuestionSevenAudio.getInstance(),
        "السؤال الثامن" to QuestionEightPlayer.getInstance(),
        "السؤال التاسع" to QuestionNineAudio.getInstance(),
        "السؤال الحادي عشر" to QuestionElevenPlayer.getInstance(),
        "السؤال الثاني عشر" to QuestionTwelveAudio.getInstance()
    )
}
