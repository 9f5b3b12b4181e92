/*
 * Decides, per mailbox profile, whether a meta thread type is active or offered in settings, and
 * recognises meta thread folders.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import ru.pelraro.data.entities.MailboxProfile

interface SmartSortManager {

    fun isMetaThreadEnabled(type: MetaThreadType, profile: MailboxProfile): Boolean

    fun isAvailableInSettings(type: MetaThreadType, profile: MailboxProfile): Boolean

    fun isMetaThread(folderId: Long): Boolean
}
