/*
 * A clickable link span: a tap passes the link to the listener unless the click check returns
 * true, and a long press opens a link menu whose action repeats the tap.
 */
package com.vk.core.view

import android.content.Context
import android.webkit.URLUtil
import com.vk.core.extensions.checkViewClickedAndMaybeLock

class VkLinkSpan(
    val hosts: ArrayList<String>,
    link: String?,
    linkClickListener: VkClickableLinkSpan.OnLinkClickListener
) : VkClickableLinkSpan(link, linkClickListener) {
    override fun onClick(context: Context?) = when {
        // When this check returns true, the tap is dropped and the listener is not called.
        checkViewClickedAndMaybeLock() -> Unit
        else -> linkClickListener.onClick(link)
    }

    override fun onLongClick(context: Context?) {
        // The link must be non-null here, or this throws.
        var url = link!!
        // Links without "http" get an https:// prefix; vkontakte:// and known-host links get no menu
        if (!url.startsWith("http")) {
            val innerVkLink = "https://$url"
            // Matching is by substring, so a host string anywhere in the text counts. For example,
            // with the host "vk.com", both "vk.com/id1" and "m.vk.com/x" match.
            val isInnerLink = url.startsWith("vkontakte://") || hosts.any { url.contains(it) }
            if (isInnerLink || !URLUtil.isHttpsUrl(innerVkLink)) return
            url = innerVkLink
        }
        LinkUtils.showSimpleLinkMenu(context!!, url) {
            onClick(context)
        }
    }
}
