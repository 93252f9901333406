/*
 * Groups a product's amount, id, name and units with a nested list of ProductArray2 entries.
 */
package com.meltevo.model

import java.util.ArrayList

data class ProductArray(val amount: Int,
                        val product_id: String,
                        val product_name: String,
                        val units: String,
                        val product_array: ArrayList<ProductArray2>
)
