/*
 * Checks Rb extras for the title, description, icon URL and tracking link. Each field's presence
 * is recorded, and the missing ones form a sorted, comma-separated message. Subclasses can
 * override the check.
 */
package ru.pelraro.ads.ui.folder.rb

import ru.pelraro.ads.model.entity.AdExtras
import ru.pelraro.ads.ui.folder.AbstractBannerBinder

open class RbCommonMissingInfoProvider {
    /**
     * Only null counts as missing; returns true when the title was appended.
     */
    protected fun addIfMissing(result: MutableList<String>, value: Any?, title: String): Boolean =
        if (value == null) result.add(title) else false

    open fun collectMissingFields(extras: AdExtras?): AbstractBannerBinder.MissingFieldsInfo {
        val info = AbstractBannerBinder.MissingFieldsInfo()
        val missing = ArrayList<String>()
        val rbExtras = extras?.rbExtras
        // Without extras or rbExtras, no field is recorded and the error message is left unset.
        if (extras != null && rbExtras != null) {
            info.recordField("title", !addIfMissing(missing, rbExtras.title, "title"))
            info.recordField("description", !addIfMissing(missing, rbExtras.description, "description"))
            info.recordField("iconUrl", !addIfMissing(missing, rbExtras.iconUrl, "iconUrl"))
            info.recordField("trackLink", !addIfMissing(missing, extras.trackingLink, "trackLink"))
            // For example, a missing title and iconUrl give "iconUrl,title".
            missing.sort()
            info.errorMessage = missing.joinToString(",")
        }
        return info
    }
}
