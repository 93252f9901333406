/*
 * Immutable holder of three non-null strings whose generated equals, hashCode and copy use all
 * three.
 */
package com.meltevo.model

data class SubmitCampaign(
    val dbname: String,
    val key: String,
    val data: String
)
