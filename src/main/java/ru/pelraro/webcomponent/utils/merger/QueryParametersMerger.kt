package ru.pelraro.webcomponent.utils.merger

import android.net.Uri

/**
 * Merge two sets of query parameters and return merged Uri
 */
interface QueryParametersMerger {
    /**
     * Merge query parameters.
     * @param toUri Uri which query parameters are target ones for merge
     * @param fromUri Uri which query parameters we want to add to [toUri]
     * @return Uri with merged query parameters
     */
    fun merge(toUri: Uri, fromUri: Uri): Uri
}
