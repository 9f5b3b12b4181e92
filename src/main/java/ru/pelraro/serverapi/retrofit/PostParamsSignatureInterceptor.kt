package ru.pelraro.serverapi.retrofit

import android.net.Uri
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import org.apache.http.NameValuePair
import ru.pelraro.network.ParamNameValuePair
import ru.pelraro.network.PostSignCreator
import ru.pelraro.network.toBuilder

/**
 * Signs a form POST the way NetworkCommand does: md5_post_signature over the form params, added
 * as the last param. Other requests go out unchanged.
 */
class PostParamsSignatureInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body as? FormBody ?: return chain.proceed(request)

        val params = ArrayList<NameValuePair>()
        for (i in 0 until body.size) {
            params.add(ParamNameValuePair(body.name(i), body.value(i)))
        }
        val signature = PostSignCreator(Uri.EMPTY, params).create()
        val signedBody = body.toBuilder().add(PARAM_SIGNATURE, signature).build()
        return chain.proceed(request.newBuilder().method(request.method, signedBody).build())
    }

    private companion object {
        const val PARAM_SIGNATURE = "md5_post_signature"
    }
}
