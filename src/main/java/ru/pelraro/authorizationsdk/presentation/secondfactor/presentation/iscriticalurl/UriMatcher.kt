package ru.pelraro.authorizationsdk.presentation.secondfactor.presentation.iscriticalurl

import android.net.Uri

/**
 * Private, so only implementations in this file can use it.
 */
private interface UriMatcher {
    /**
     * Takes a nullable Uri, so each implementation decides the null case.
     */
    fun matches(toCheck: Uri?): Boolean
}
