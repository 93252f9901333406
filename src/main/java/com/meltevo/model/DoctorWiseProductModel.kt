package com.meltevo.model

/**
 * One row of the doctor-wise campaign entry: the doctor chosen for a product and the quantity
 * typed for it; a locked row can no longer be changed.
 */
data class DoctorWiseProductModel(val doctor_name: String,
                                  val product_name: String,
                                  var quantity: String,
                                  val locked: Boolean
)
