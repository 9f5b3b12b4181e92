/*
 * Builds the SQL selection string for a ContactsContract Data query that matches email rows by
 * address. The result always starts with a fixed MIME type test, can add an account filter, and
 * then adds one `?` placeholder per email. The placeholders form either an exact `IN` list or a
 * chain of `OR`ed `LIKE` tests. The caller must pass exactly `emailsAmount` selection arguments,
 * in the same order.
 */
package ru.pelraro.system.addressbook.data

import android.provider.ContactsContract

import ru.pelraro.system.addressbook.domain.SystemAddressBookConfig

object QueryFilterBuilder {
    private const val DATA_CONTACTS = "vnd.android.cursor.item/email_v2"

    @JvmStatic
    fun buildSelection(emailsAmount: Int, searchByPattern: Boolean, excludeMailRuContacts: Boolean): String {
        return StringBuilder().apply {
            append(ContactsContract.Data.MIMETYPE)
            append("=")
            append("'$DATA_CONTACTS'")

            if (excludeMailRuContacts) {
                append(" AND ")
                append(buildAccountFilter())
            }

            append(" AND ")

            if (!searchByPattern) append("${ContactsContract.Data.DATA1} IN ")

            append("(")

            val conditionPart = if (searchByPattern) "${ContactsContract.Data.DATA1} LIKE ?" else "?"
            val separatorPart = if (searchByPattern) " OR " else ", "

            // One placeholder is added per email. With 2 emails this gives `data1 IN (?, ?)`, or
            // `(data1 LIKE ? OR data1 LIKE ?)` when matching by pattern.
            for (i in 0 until emailsAmount) {
                append(conditionPart)

                // The separator is skipped after the last placeholder, so no trailing comma or
                // `OR` is left.
                if (i < emailsAmount - 1) {
                    append(separatorPart)
                }
            }

            append(")")
        }.toString()
    }

    @JvmStatic
    fun buildAccountFilter(): String {
        // The `IS NULL` branch is needed because in SQL, `NULL != 'x'` is not true, so rows with
        // no account type would otherwise be dropped too.
        return "(${ContactsContract.RawContacts.ACCOUNT_TYPE} IS NULL OR ${ContactsContract.RawContacts.ACCOUNT_TYPE} != '${SystemAddressBookConfig.getAddressBookName()}')"
    }
}
