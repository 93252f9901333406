/*
 * Immutable pair of non-null msg and status strings; equal only when both match.
 */
package com.meltevo.model

data class SubmitRes(
    val msg: String,
    val status: String
)
