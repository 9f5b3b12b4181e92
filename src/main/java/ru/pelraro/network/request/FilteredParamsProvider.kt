/*
 * Contract for splitting request parameters into GET and POST lists and pruning a URI query
 * string.
 */
package ru.pelraro.network.request

import android.net.Uri
import org.apache.http.NameValuePair

interface FilteredParamsProvider {
    fun provideGetParams(login: String?): List<NameValuePair>
    fun providePostParams(): List<NameValuePair>
    fun filterQueryParams(uriBuilder: Uri.Builder, login: String?)
}
