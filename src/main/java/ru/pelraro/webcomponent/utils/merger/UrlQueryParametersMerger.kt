/*
 * Implements the merger by passing both Uris unchanged to UriUtils.mergeQueryParameters and
 * returning its result.
 */
package ru.pelraro.webcomponent.utils.merger

import android.net.Uri
import ru.pelraro.webcomponent.utils.UriUtils

class UrlQueryParametersMerger: QueryParametersMerger {
    override fun merge(toUri: Uri, fromUri: Uri): Uri {
        return UriUtils.mergeQueryParameters(toUri, fromUri)
    }
}
