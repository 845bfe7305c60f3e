package com.ralritix.quizcash.model.reportproblem

import com.google.gson.annotations.SerializedName

/**
 * Reply of reportproblem/post; code is "1" on success and "109" on failure.
 */
data class ReportProblemResponse(
    @SerializedName("code") val code: String? = null
)
