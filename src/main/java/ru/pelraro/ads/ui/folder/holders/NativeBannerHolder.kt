/*
 * Base for native banner holders whose disclaimer starts out marked as shown.
 */
package ru.pelraro.ads.ui.folder.holders

import android.view.View
import ru.pelraro.ads.AdConfiguration

internal abstract class NativeBannerHolder(itemView: View, config: AdConfiguration) :
    DisclaimerFolderBannerHolder(itemView, config) {

    override var disclaimerShown: Boolean = true
}
