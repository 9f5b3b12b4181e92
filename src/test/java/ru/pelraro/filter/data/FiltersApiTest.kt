/*
 * Two JVM tests call FiltersApi through Retrofit, built with the Moshi converter and ApiResult
 * call adapter. An interceptor records each request and returns whatever the answer function
 * produces, without calling chain.proceed, so no network is used. One test checks the parsed DTOs
 * and the request path, query and form body. The other checks that a 403 becomes ApiResult.Error
 * and a thrown IOException becomes ApiResult.Exception.
 */
package ru.pelraro.filter.data

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import ru.pelraro.network.retrofit.ApiResult
import ru.pelraro.network.retrofit.ApiResultCallAdapterFactory

/**
 * Mail filters: the filter list request of the filters screen, built as the app builds its
 * mail API (Moshi converter, ApiResult call adapter); the server is played by an interceptor.
 * A parsed list, an HTTP error with its body, and a failed connection each come back as a result,
 * never as a throw.
 */
class FiltersApiTest {

    private var lastRequest: Request? = null
    /**
     * The default answer throws, so a test that sets no answer sees a failed connection.
     */
    private var answer: (Request) -> Response = { throw IOException("offline") }

    /**
     * The base URL is only used to build request URLs; the interceptor answers before any
     * connection is made.
     */
    private val api = Retrofit.Builder()
        .baseUrl("https://mail-api.example/")
        .client(OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            lastRequest = chain.request()
            answer(chain.request())
        }).build())
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
        .addCallAdapterFactory(ApiResultCallAdapterFactory())
        .build()
        .create(FiltersApi::class.java)

    /**
     * Returns a function rather than a Response, so each call builds a response tied to its own
     * request; OkHttp's builder needs the message set.
     */
    private fun reply(code: Int, body: String) = { request: Request ->
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("msg")
            .body(body.toResponseBody()).build()
    }

    @Test
    fun filtersAreRequestedForTheAccountAndParsed() = runBlocking {
        answer = reply(200, """[{"id":"f1","enabled":true,"applyToSpam":false,
            "conditions":[{"name":"from","not":false,"value":"boss@mail.example"}],
            "actions":{"remove":false,"move":500,"read":true,"flag":false,"forward":[],
            "notify":[{"email":"me@mail.example","verified":true}],"reply":null,"reject":false}}]""")

        // The cast throws if the call returns any result other than Success.
        val result = api.getFilters("ivan@mail.example", "1") as ApiResult.Success

        val filter = result.data!!.single()
        assertEquals(ConditionDto("from", false, "boss@mail.example"), filter.conditions.single())
        assertEquals(ActionsDto(false, 500L, true, false, emptyList(), listOf(AddressDto("me@mail.example", true)), null, false), filter.actions)
        val request = lastRequest!!
        // The second argument becomes the act_mode query parameter, while the account is sent in
        // the form body.
        assertEquals("/api/v1/filters?act_mode=1", request.url.encodedPath + "?" + request.url.encodedQuery)
        // The form body percent-encodes "@" as %40 and adds htmlencoded=false.
        assertEquals("email=ivan%40mail.example&htmlencoded=false", Buffer().also { request.body!!.writeTo(it) }.readUtf8())
    }

    @Test
    fun httpErrorsAndFailedConnectionsBecomeResults() = runBlocking {
        answer = reply(403, "folder")
        // The error keeps both the status code and the raw body text, e.g. 403 with "folder".
        assertEquals(ApiResult.Error<List<FilterDto>?>(403, "folder"), api.getFilters("ivan@mail.example", "0"))

        answer = { throw IOException("offline") }
        val failed = api.getFilters("ivan@mail.example", "0")
        // The IOException thrown by the interceptor comes back as the cause of an Exception result
        // instead of being thrown.
        assertTrue(failed is ApiResult.Exception && failed.cause is IOException)
    }
}
