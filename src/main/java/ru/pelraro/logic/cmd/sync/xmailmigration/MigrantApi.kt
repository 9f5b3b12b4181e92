/*
 * Retrofit service that posts an email as a form field and asks whether a migrant exists for it.
 */
package ru.pelraro.logic.cmd.sync.xmailmigration

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import ru.pelraro.network.retrofit.ApiResult

interface MigrantApi {

    @FormUrlEncoded
    @POST("api/v1/user/migrant/exists")
    suspend fun checkMigrantExists(@Field("email") email: String): ApiResult<MigrantDto>

    companion object
}
