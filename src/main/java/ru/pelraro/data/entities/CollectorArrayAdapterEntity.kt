/*
 * Wraps a Collector for list display: the label shows its email, and the entry is enabled only
 * while the collector's account profile is authorized.
 */
package ru.pelraro.data.entities

import android.content.Context

class CollectorArrayAdapterEntity(private val collector: Collector) : ArrayAdapterEntity {

    override val label: String
        get() = collector.email

    override fun isEnabled(context: Context): Boolean {
        return MailboxProfileUtils.isProfileAuthorized(context, collector.account)
    }

    fun getAccount(): String {
        return collector.account
    }
}
