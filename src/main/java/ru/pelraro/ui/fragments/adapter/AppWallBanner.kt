package ru.pelraro.ui.fragments.adapter

import com.my.target.nativeads.banners.NativeAppwallBanner

/**
 * An app wall banner as shown in a section of the folders drawer; sectionType is the ad slot the
 * section was loaded for.
 */
class AppWallBanner(val appwallBanner: NativeAppwallBanner, val sectionType: Int) {

    fun slot(): Int = sectionType
}
