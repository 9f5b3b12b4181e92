/*
 * Wraps a mailbox profile's login, with null becoming empty, as an adapter entry that is labelled
 * by the login and enabled only when that login is authorized.
 */
package ru.pelraro.data.entities

import android.content.Context

class ProfileArrayAdapterEntity(profile: MailboxProfile) : ArrayAdapterEntity {

    private val mailboxLogin: String = profile.login ?: ""

    override val label: String
        get() = mailboxLogin

    override fun isEnabled(context: Context): Boolean {
        return MailboxProfileUtils.isProfileAuthorized(context, mailboxLogin)
    }
}
