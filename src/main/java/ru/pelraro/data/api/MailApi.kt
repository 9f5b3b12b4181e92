/*
 * Declares a Retrofit form-encoded POST that requests a share link for one message, identified by
 * email and msg_id.
 */
package ru.pelraro.data.api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import ru.pelraro.network.retrofit.ApiResult

interface MailApi {
    @FormUrlEncoded
    @POST("api/v1/messages/share/create")
    suspend fun createShareLink(
        @Field("email") email: String,
        @Field("msg_id") messageId: String
    ): ApiResult<ShareLinkDto>
}
