/*
 * Merges query parameters from one URI into another while keeping a hash route where it belongs.
 * When the target URI has a fragment, the merge runs on the normalized URL and the fragment is put
 * back afterwards. Otherwise UriUtils merges the two URIs directly.
 */
package ru.pelraro.smoothie.domain.offlinebundle.hashrout

import android.net.Uri
import ru.pelraro.offline.bundle.utils.HashRoutingUrl
import ru.pelraro.webcomponent.utils.UriUtils
import ru.pelraro.webcomponent.utils.merger.QueryParametersMerger

class HashRoutingQueryParametersMerger : QueryParametersMerger {

    override fun merge(toUri: Uri, fromUri: Uri): Uri {
        val hashRoutingUrl = HashRoutingUrl.fromUri(toUri)
        val fragment = hashRoutingUrl.fragment
        if (fragment != null) {
            val normalizedUri = Uri.parse(hashRoutingUrl.normalizedUrl)
            val mergedQueryUri = UriUtils.mergeQueryParameters(normalizedUri, fromUri).toString()
            // Puts the hash route back right before the merged query, or at the end if there is none
            val queryStart = mergedQueryUri.indexOf("?").let { if (it < 0) mergedQueryUri.length else it }
            // For example, with fragment text F, a merged a/b?x=1 becomes a/bF?x=1, and a merged
            // a/b with no query becomes a/bF.
            val finalUri = mergedQueryUri.replaceRange(
                queryStart,
                queryStart,
                fragment
            )
            return Uri.parse(finalUri.toString())
        } else {
            return UriUtils.mergeQueryParameters(toUri, fromUri)
        }
    }
}
