/*
 * Wraps an ApiService and one fixed CampaignReq, so every getCampaign call posts that same
 * request.
 */
package com.meltevo

import com.meltevo.model.CampaignModel
import com.meltevo.model.CampaignReq
import retrofit2.Response

class ApiHelper(private val apiService: ApiService,val cam:CampaignReq) {


    suspend fun getCampaign(): Response<CampaignModel> {
        return  apiService.getCampaigns(cam);
    }




}
