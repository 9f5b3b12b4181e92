package ru.pelraro.network.request

import android.net.Uri
import java.util.zip.CRC32
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Server API commands keep only the platform params in the url; everything else (login, token,
 * query text) goes in the POST body, and the url names the requester only by a CRC32 of the login.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NecessaryParamsProviderTest {

    private val login = "ivan@example.org"
    private val requester = CRC32().apply { update(login.toByteArray()) }.value.toString()

    @Test
    fun privateParamsLeaveTheUrlForTheBody() {
        val params = listOf<NameValuePair>(BasicNameValuePair("mp", "android"), BasicNameValuePair("email", login))
        val provider = NecessaryParamsProvider(params, Uri.parse("https://h.example.org/api?q=secret&ver=5&folder="), listOf("folder"))
        val url = Uri.parse("https://h.example.org/api/v1/search?mp=android&email=ivan%40example.org&q=secret&ver=5").buildUpon()

        provider.filterQueryParams(url, login)

        assertEquals("https://h.example.org/api/v1/search?mp=android&ver=5&requester=$requester", url.build().toString())
        assertEquals(listOf("mp=android", "ver=5", "requester=$requester"), provider.provideGetParams(login).map { it.toString() })
        assertEquals(listOf("email=$login", "q=secret"), provider.providePostParams().map { it.toString() })
        assertEquals(listOf("mp=android", "ver=5"), provider.provideGetParams("").map { it.toString() })
    }
}
