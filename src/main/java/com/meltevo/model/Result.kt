/*
 * Holds a record's title, dates, status and flag strings, plus a nested ProductArray list.
 */
package com.meltevo.model

import java.util.List

data class Result(
    val Title: String,
    val division: String,
    val end_date: String,
    val id: String,
    val product_array: List<ProductArray>,
    val products: String,
    val start_date: String,
    val status: String,
    val is_lock: String,
    val is_clientwise: String
)
