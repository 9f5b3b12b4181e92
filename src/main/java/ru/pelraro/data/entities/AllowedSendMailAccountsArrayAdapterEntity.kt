/*
 * Wraps a BossEmailModel for list display. It is labelled with the model's email and enabled only
 * while the model's account has an authorized mailbox profile.
 */
package ru.pelraro.data.entities

import android.content.Context
import ru.pelraro.glasha.domain.models.business.BossEmailModel

class AllowedSendMailAccountsArrayAdapterEntity(private val bossEmailModel: BossEmailModel) : ArrayAdapterEntity {

    override val label: String
        get() = bossEmailModel.email

    override fun isEnabled(context: Context): Boolean {
        return MailboxProfileUtils.isProfileAuthorized(context, bossEmailModel.account)
    }
}
