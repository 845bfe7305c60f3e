/*
 * Maps question title strings to the same eleven PopupMediaPlayer objects that
 * questionNumberHandlerMap uses, each taken from its class's getInstance. Every invocation of the
 * lambda builds a new HashMap and calls each getInstance again.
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

/**
 * A lookup needs the exact title text, and a title with different spacing or characters yields
 * null. This map has eleven keys while questionTitleDrawableMap has nine, so a title can find a
 * player but no drawable.
 */
internal val questionTitleHandlerMap: () -> Map<String, PopupMediaPlayer>
        = { hashMapOf("السؤال الأول" to QuestionOneAudio.getInstance(),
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
        )}
