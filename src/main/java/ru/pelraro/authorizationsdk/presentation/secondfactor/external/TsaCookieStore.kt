/*
 * Contract for loading and saving a TSA cookie string keyed by login.
 */
package ru.pelraro.authorizationsdk.presentation.secondfactor.external

import android.content.Context

interface TsaCookieStore{
    fun loadTsaCookie(context: Context, login: String): String?
    fun saveTsaCookie(context: Context, login: String, tsaCookie: String)
}
