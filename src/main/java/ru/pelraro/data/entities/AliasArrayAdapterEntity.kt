/*
 * Wraps an Alias for list display. Its label is the alias address, and it is enabled only while
 * the owning account's mailbox profile is authorized.
 */
package ru.pelraro.data.entities

import android.content.Context

class AliasArrayAdapterEntity(alias: Alias) : ArrayAdapterEntity {

    private val alias: String = alias.alias

    private val mailboxLogin = alias.account

    override val label: String
        get() = alias

    override fun isEnabled(context: Context): Boolean {
        return MailboxProfileUtils.isProfileAuthorized(context, mailboxLogin)
    }
}
