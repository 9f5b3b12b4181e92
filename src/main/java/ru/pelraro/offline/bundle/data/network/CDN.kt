/*
 * Retrofit service for the bundle CDN, with both calls taking a full URL through @Url.
 */
package ru.pelraro.offline.bundle.data.network

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url
import ru.pelraro.offline.bundle.data.network.dto.ReleaseManifestDto

interface CDN {

    @GET
    suspend fun fetchReleaseManifest(@Url url: String): ReleaseManifestDto

    @Streaming
    @GET
    suspend fun downloadBundle(@Url url: String): ResponseBody

}
