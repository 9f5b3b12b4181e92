package ru.pelraro.network

import android.net.Uri
import java.math.BigInteger
import java.security.MessageDigest
import org.apache.http.NameValuePair
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Server API requests carry an MD5 signature over their params sorted by name (values of one
 * name keep their order) plus the app secret; a POST signs its body params together with the
 * query params it does not repeat.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UriSignCreatorTest {

    private val secret = object : UriSignCreator(Uri.EMPTY) {
        val value get() = secretStr
    }.value

    private fun md5(s: String) = String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(s.toByteArray())))

    @Test
    fun queryIsSignedSortedByNameWithSecret() {
        val uri = Uri.parse("https://mail.example.org/api/v1/messages?folder=0&ids=7&email=a%40example.org&ids=3")

        val sign = UriSignCreator(uri).create()

        assertEquals(md5("email=a@example.org&folder=0&ids=7&ids=3$secret"), sign)
    }

    @Test
    fun postSignsBodyAndQueryParamsItDoesNotRepeat() {
        val uri = Uri.parse("https://mail.example.org/api/v1/send?email=a%40example.org&htmlencoded=false")
        val body = listOf<NameValuePair>(ParamNameValuePair("subject", "Hi"), ParamNameValuePair("email", "a@example.org"))

        val sign = PostSignCreator(uri, body).create()

        assertEquals(md5("email=a@example.org&htmlencoded=false&subject=Hi$secret"), sign)
    }
}
