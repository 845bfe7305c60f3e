/*
 * Maps question numbers to PopupMediaPlayer objects taken from each player class's getInstance.
 * Because the value is a lambda, every invocation builds a new HashMap and calls all eleven
 * getInstance methods again.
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
 * Keys run from 1 to 12 except 10. For example, invoking the lambda and calling get(10) yields
 * null, while get(4) yields what QuestionFourPlayer.getInstance() returned.
 */
internal val questionNumberHandlerMap: () -> Map<Int, PopupMediaPlayer>
        = { hashMapOf(1 to QuestionOneAudio.getInstance(),
                2 to QuestionTwoAudio.getInstance(),
                3 to QuestionThreeAudio.getInstance(),
                4 to QuestionFourPlayer.getInstance(),
                5 to QuestionFivePlayer.getInstance(),
                6 to QuestionSixAudio.getInstance(),
                7 to QuestionSevenAudio.getInstance(),
                8 to QuestionEightPlayer.getInstance(),
                9 to QuestionNineAudio.getInstance(),
                11 to QuestionElevenPlayer.getInstance(),
                12 to QuestionTwelveAudio.getInstance()
        )}
