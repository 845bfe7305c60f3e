/*
 * Maps question title strings to the same nine drawables that questionNumberDrawableMap uses,
 * keyed by exact text. Each invocation builds a new HashMap.
 */
package com.ralritix.quizcash.ui.question.live

import com.ralritix.quizcash.R

/**
 * Only nine titles have entries, so any other title, including one that differs only in spacing,
 * gets null from get.
 */
internal val questionTitleDrawableMap: () -> Map<String, Int>
        = { hashMapOf("السؤال الأول" to R.drawable.edello,
                "السؤال الثاني" to R.drawable.ahlam,
                "السؤال الثالث" to R.drawable.aywa_keda,
                "السؤال الرابع" to R.drawable.raheeb,
                "السؤال السادس" to R.drawable.enta_maalem,
                "السؤال السابع" to R.drawable.fifi,
                "السؤال الثامن" to R.drawable.ya_salam,
                "السؤال التاسع" to R.drawable.khateer,
                "السؤال الحادي عشر" to R.drawable.yewazza
        )}
