/*
 * Supplies an AddressBookAppAdapter built with the given Context, creating a new adapter on each
 * createAppAdapter call.
 */
package ru.pelraro.portal.kit.config

import android.content.Context
import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.ui.addressbook.base.AddressBookAppAdapter

class AppsSource(
    private val context: Context
) : AppAdapterResolver {

    override fun createAppAdapter(): AppAdapter = AddressBookAppAdapter(context = context)
}
