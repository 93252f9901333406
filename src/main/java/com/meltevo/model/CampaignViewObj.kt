/*
 * Combines a view type code with product, quantity, lock, unit and client-wise fields.
 */
package com.meltevo.model

import java.util.ArrayList

data class CampaignViewObj(val view_type: Int,
                           val product_id: Int,
                           val product_name: String,
                           var qty : Int = -9999,
                           val camp_id: Int,
                           val isLocked: Boolean= true,
                           val units: String,
                           val isClientWise:Boolean = false,
                           val productArray:ArrayList<ProductArray2>?=null
)
