/*
 * Maps question numbers to drawable resources, and each invocation of the lambda builds a new
 * HashMap. Numbers 5, 10 and 12 have no entry, so get returns null for them.
 */
package com.ralritix.quizcash.ui.question.live

import com.ralritix.quizcash.R

internal val questionNumberDrawableMap: () -> Map<Int, Int>
        = { hashMapOf(1 to R.drawable.edello,
                2 to R.drawable.ahlam,
                3 to R.drawable.aywa_keda,
                4 to R.drawable.raheeb,
                6 to R.drawable.enta_maalem,
                7 to R.drawable.fifi,
                8 to R.drawable.ya_salam,
                9 to R.drawable.khateer,
                11 to R.drawable.yewazza
        )}
