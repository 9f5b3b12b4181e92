/*
 * Lists the quota menu entries, each with its title string resource. toItem pairs an entry with a
 * URL to build a QuotaMenuItem.
 */
package ru.pelraro.ui.cloud.interactor

import androidx.annotation.StringRes

import com.my.mail.R

enum class QuotaMenuItemType(@StringRes val titleRes: Int) {
    FREE_UP(R.string.cloud_quota_menu_free_up),
    SUBSCRIPTIONS(R.string.cloud_quota_menu_subscriptions),
    DETAILS(R.string.cloud_quota_menu_details);

    fun toItem(url: String) = QuotaMenuItem(this, url)
}
