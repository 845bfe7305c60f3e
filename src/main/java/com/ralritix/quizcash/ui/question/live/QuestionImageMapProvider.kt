/*
 * Builds a new map from question labels to drawable ids on each call. All nine of its keys also
 * appear in QuestionTypeMapProvider, and any label not listed here gets null.
 */
package com.ralritix.quizcash.ui.question.live

import com.ralritix.quizcash.R

val QuestionImageMapProvider: () -> Map<String, Int> = {
    mapOf(
        "السؤال الاول" to R.drawable.edello,
        "السؤال الثاني" to R.drawable.ahlam,
        "السؤال الثالث" to R.drawable.aywa_keda,
        "السؤال الرابع" to R.drawable.raheeb,
        "السؤال السادس" to R.drawable.enta_maalem,
        "السؤال السابع" to R.drawable.fifi,
        "السؤال الثامن" to R.drawable.ya_salam,
        "السؤال التاسع" to R.drawable.khateer,
        "السؤال الحادي عشر" to R.drawable.yewazza
    )
}
