/*
 * Declares the Retrofit call that posts an account's email as a form and returns its filter list
 * wrapped in ApiResult.
 */
package ru.pelraro.filter.data

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query
import ru.pelraro.network.retrofit.ApiResult

interface FiltersApi {

    @POST("api/v1/filters")
    @FormUrlEncoded
    suspend fun getFilters(
        @Field("email") email: String,
        @Query("act_mode") activeMode: String,
        @Field("htmlencoded") htmlEncoded: Boolean = false
    ): ApiResult<List<FilterDto>?>

    companion object
}
