/*
 * Pairs a numeric result count with a list of Result records.
 */
package com.meltevo.model

import java.util.List

data class CampaignModel(
    val numResults: Int,
    val results: List<Result>
)
