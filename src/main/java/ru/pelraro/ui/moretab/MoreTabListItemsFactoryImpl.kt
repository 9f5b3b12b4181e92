/*
 * Builds the More tab entries with their title, description, image and background, resolving
 * strings from the given context at the moment each item is created.
 */
package ru.pelraro.ui.moretab

import android.content.Context
import com.my.mail.R

/**
 * Images come from ru.pelraro.mailapp.R while titles, descriptions and backgrounds come from
 * com.my.mail.R, so both resource sets must be packaged.
 */
class MoreTabListItemsFactoryImpl(private val context: Context) : MoreTabListItemsFactory {

    /**
     * Strings are looked up once, when the item is built, so an item keeps the text of the locale
     * active at that time. This entry uses the manage subscriptions string as its title.
     */
    override fun createCleanMasterItem(clickAction: () -> Unit): MoreTabListItem {
        return MoreTabListItem(
            clickAction = clickAction,
            title = context.getString(R.string.mapp_set_manage_subscriptions),
            description = context.getString(R.string.more_tab_cleanmaster_description),
            imageRes = ru.pelraro.mailapp.R.drawable.more_tab_cleanmaster,
            background = R.drawable.more_tab_cleanmaster_background
        )
    }

    override fun createMiniAppsItem(clickAction: () -> Unit): MoreTabListItem {
        return MoreTabListItem(
            clickAction = clickAction,
            title = context.getString(R.string.more_tab_miniapps_catalog_title),
            description = context.getString(R.string.more_tab_miniapps_catalog_description),
            imageRes = ru.pelraro.mailapp.R.drawable.more_tab_miniapps,
            background = R.drawable.more_tab_miniapps_background
        )
    }

    /**
     * Only this entry takes its description from the caller, so it may be null, while every other
     * entry gets a description from a string resource.
     */
    override fun createPaymentsItem(description: String?, clickAction: () -> Unit): MoreTabListItem {
        return MoreTabListItem(
            clickAction = clickAction,
            title = context.getString(R.string.payments),
            description = description,
            imageRes = ru.pelraro.mailapp.R.drawable.more_tab_payments,
            background = R.drawable.more_tab_payments_background
        )
    }

    override fun createCallsItem(clickAction: () -> Unit): MoreTabListItem {
        return MoreTabListItem(
            clickAction = clickAction,
            title = context.getString(R.string.calls_title),
            description = context.getString(R.string.more_tab_calls_description),
            imageRes = ru.pelraro.mailapp.R.drawable.more_tab_calls,
            background = R.drawable.more_tab_calls_background
        )
    }
}
