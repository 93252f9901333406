/*
 * Declares Retrofit POST endpoints as suspend functions: two fetch campaigns from a CampaignReq
 * body and one submits a SubmitCampaign. Each returns the raw Response, so callers check the
 * status and body themselves.
 */
package com.meltevo

import com.meltevo.model.CampaignModel
import com.meltevo.model.CampaignReq
import com.meltevo.model.SubmitCampaign
import com.meltevo.model.SubmitRes
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {
    @POST("product/fetchCampaignsByDateAndDivision/format/json")
    suspend fun getCampaigns(@Body cam: CampaignReq): Response<CampaignModel>

    @POST("product/fetchTeamCampaignsDetails/format/json")
    suspend fun getCampaignsTeam(@Body cam: CampaignReq): Response<CampaignModel>


    @POST("product/submitCampaigns/format/json")
    suspend fun submitData(@Body sub: SubmitCampaign): Response<SubmitRes>


}
