/*
 * Splits request parameters by a whitelist of names: whitelisted ones go into the query string,
 * and all others become POST parameters. The split is computed once at construction, so later
 * calls return the same lists. A login, when present, is sent as a CRC32 checksum under requester
 * rather than as plain text.
 */
package ru.pelraro.network.request

import android.net.Uri
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import java.util.zip.CRC32
import ru.pelraro.utils.queryParamsMap

class NecessaryParamsProvider @JvmOverloads constructor(
    requestGetParams: Collection<NameValuePair>,
    private val allowedGetParams: Collection<String> = defaultAllowedGetParams
) : FilteredParamsProvider {

    /**
     * Rebuilds the query keeping only whitelisted keys in their original order, then adds the
     * hashed login only if no requester key survived and login is non-empty.
     */
    override fun filterQueryParams(uriBuilder: Uri.Builder, login: String?) {
        val uri = uriBuilder.build()
        val getParams = LinkedHashMap<String, String?>()
        for ((key, value) in uri.queryParamsMap()) {
            if (key in allowedGetParams) {
                getParams[key] = value
            }
        }
        uriBuilder.clearQuery()
        for ((key, value) in getParams) {
            uriBuilder.appendQueryParameter(key, value)
        }
        if (!getParams.containsKey("requester") && !login.isNullOrEmpty()) {
            uriBuilder.appendQueryParameter("requester", login.hashEmail())
        }
    }

    // first: allowed GET params, second: the rest, sent as POST params
    private val partitionedParams: Pair<List<NameValuePair>, List<NameValuePair>> =
        requestGetParams.partition { it.name in allowedGetParams }

    /**
     * Query parameters with empty or null values are dropped from requestUri before merging, and
     * the defaults are always added to the caller's whitelist.
     */
    constructor(requestGetParams: Collection<NameValuePair>, requestUri: Uri, allowedGetParams: Collection<String>)
            : this(requestGetParams + fromUri(requestUri), allowedGetParams + defaultAllowedGetParams)

    private companion object {
        private val defaultAllowedGetParams = listOf("mp", "mmp", "current", "ver", "reqmode", "act_mode", "requester")

        private fun fromUri(uri: Uri) =
            uri.queryParamsMap().filterValues { !it.isNullOrEmpty() }.map { BasicNameValuePair(it.key, it.value) }
    }

    /**
     * The CRC32 value is an unsigned 32-bit number held in a Long, so the result is a decimal
     * string between 0 and 4294967295.
     */
    private fun String.hashEmail(): String = CRC32().run {
        update(this@hashEmail.toByteArray())
        value.toString()
    }

    /**
     * Appends requester whenever login is non-empty, without checking the whitelisted list for an
     * existing one.
     */
    override fun provideGetParams(login: String?): List<NameValuePair> {
        val emailParam = if (!login.isNullOrEmpty()) {
            listOf(BasicNameValuePair("requester", login.hashEmail()))
        } else {
            emptyList()
        }
        return partitionedParams.first + emailParam
    }

    override fun providePostParams(): List<NameValuePair> = partitionedParams.second
}
