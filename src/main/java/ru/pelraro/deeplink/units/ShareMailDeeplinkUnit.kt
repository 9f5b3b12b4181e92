/*
 * Accepts an intent's data URI only when its host and path both equal the sharing-mail values from
 * string resources. The same check is exposed statically for callers that have no unit instance.
 */
package ru.pelraro.deeplink.units

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.my.mail.R

import ru.pelraro.deeplink.DeeplinkExtractor

class ShareMailDeeplinkUnit(private val context: Context) : DeeplinkExtractor.ExtractorUnit {
    override fun extractUri(intent: Intent): Uri? {
        val data = intent.data ?: return null
        return data.takeIf { isSharedMailLink(context, it) }
    }

    companion object {
        @JvmStatic
        fun isSharedMailLink(context: Context, link: Uri): Boolean {
            val sharingMailLinkHost = context.getString(R.string.sharing_mail_link_host)
            val sharingMailLinkPath = context.getString(R.string.sharing_mail_link_path)
            // This is an exact string match, so a trailing slash on the path fails it, while a
            // query string has no effect on it.
            return sharingMailLinkHost == link.host && sharingMailLinkPath == link.path
        }
    }
}
