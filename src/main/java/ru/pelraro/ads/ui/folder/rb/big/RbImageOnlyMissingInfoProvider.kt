/*
 * Lists which required RB fields are missing from an ad's extras, namely the image URL and the
 * tracking link, recording each field with the negated result of addIfMissing.
 */
package ru.pelraro.ads.ui.folder.rb.big

import ru.pelraro.ads.model.entity.AdExtras
import ru.pelraro.ads.ui.folder.AbstractBannerBinder
import ru.pelraro.ads.ui.folder.rb.RbCommonMissingInfoProvider

class RbImageOnlyMissingInfoProvider : RbCommonMissingInfoProvider() {

    override fun collectMissingFields(extras: AdExtras?): AbstractBannerBinder.MissingFieldsInfo {
        val fieldsInfo = AbstractBannerBinder.MissingFieldsInfo()
        val missingList = mutableListOf<String>()
        extras?.rbExtras?.also { rbResponse ->
            fieldsInfo.recordField("image", !addIfMissing(missingList, rbResponse.imageUrl, "image"))
            fieldsInfo.recordField("trackLink", !addIfMissing(missingList, extras.trackingLink, "trackLink"))

            missingList.sort()
            // The sorted names are joined with commas, for example "image,trackLink" when both
            // were added; with null extras or rbExtras, no message is set.
            fieldsInfo.errorMessage = missingList.joinToString(",")
        }
        return fieldsInfo
    }
}
