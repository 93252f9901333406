/*
 * Groups six string fields into one immutable request value object.
 */
package com.meltevo.model

data class CampaignReq(
    val key: String,
    val dbname: String,
    val division: String,
    val emp_id: String,
    val date: String,
    val my_empid: String,
)
