/*
 * Each invoke builds a new map from a question label to a drawable resource id, with images for
 * nine labels.
 */
package com.ralritix.quizcash.ui.question.training

import com.ralritix.quizcash.R

internal object QuestionImageMap : () -> Map<String, Int> {
    /**
     * A label that is not listed here, such as the fifth one that QuestionTypeMap does have, makes
     * get return null.
     */
    override fun invoke(): Map<String, Int> = mapOf(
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
