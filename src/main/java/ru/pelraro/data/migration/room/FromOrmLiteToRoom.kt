/*
 * Copies contacts from the OrmLite store into Room one page at a time. For each page it writes the
 * contacts, then their phones and socials mapped to entities. The OrmLite dao is looked up again
 * for every page, and the Room inserts run even for an empty page.
 */
package ru.pelraro.data.migration.room

import android.content.Context
import ru.pelraro.data.dao.ContactDao
import ru.pelraro.data.db.ContactsHelper
import ru.pelraro.data.db.ContactsRoomDb
import ru.pelraro.data.mapper.PhoneMapper
import ru.pelraro.data.mapper.SocialMapper
import ru.pelraro.domain.Contact
import ru.pelraro.domain.Phone
import ru.pelraro.domain.Social

class FromOrmLiteToRoom(context: Context) {

    private val contactsRoomDb = ContactsRoomDb.getInstance(context)
    private val contactsHelper = ContactsHelper.getInstance(context)
    /**
     * The page size; it is a Long to match the offset and limit passed to getContacts.
     */
    private val batchSize = 50L

    fun migrate() {
        var offset = 0L
        // Copies contacts batch by batch until a batch comes back short
        while (true) {
            val contacts = (contactsHelper.getDao(Contact::class.java) as ContactDao)
                    .getContacts(offset, batchSize)
            contactsRoomDb.getContactDao().insertContacts(contacts)
            val phones = mutableListOf<Phone>()
            val socials = mutableListOf<Social>()
            contacts.forEach {
                phones.addAll(it.phones)
                socials.addAll(it.socials)
            }
            contactsRoomDb.getPhoneDao().insertOrReplace(phones.map { PhoneMapper.phoneToEntity(it) })
            contactsRoomDb.getSocialDao().insertOrReplace(socials.map { SocialMapper.socialToEntity(it) })
            offset += batchSize
            // With 120 contacts, the pages at offsets 0, 50 and 100 hold 50, 50 and 20 rows, so
            // the loop stops after the third. With exactly 100 contacts, a third, empty page ends
            // it.
            if (contacts.size != batchSize.toInt()) {
                break
            }
        }
    }
}
