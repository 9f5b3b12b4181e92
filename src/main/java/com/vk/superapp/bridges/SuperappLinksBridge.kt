package com.vk.superapp.bridges

import android.content.Context
import android.net.Uri
import io.reactivex.rxjava3.core.Observable

/** Opens links met in the kit's screens (terms, profile pages, web links). */
interface SuperappLinksBridge {
    fun openUri(context: Context, uri: Uri)
    fun openTermsUri(context: Context, uri: Uri)
    fun openLink(context: Context, url: String): Boolean
    fun resolveUri(context: Context, url: String, ref: String?): Observable<Unit>
    fun openWebView(context: Context, uri: Uri) = openUri(context, uri)
}
