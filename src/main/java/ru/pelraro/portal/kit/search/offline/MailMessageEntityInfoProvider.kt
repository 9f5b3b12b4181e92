/*
 * Describes the mail message entity to the offline search. The description gives the table name,
 * the ID field as key and one field entry per MailMessageField constant.
 */
package ru.pelraro.portal.kit.search.offline

import ru.pelraro.portal.kit.search.offline.mapping.MailMessageField
import ru.pelraro.search.offline.data.EntityInfo
import ru.pelraro.search.offline.data.FieldInfo

internal class MailMessageEntityInfoProvider {

    fun getEntityInfo(): EntityInfo {
        // The field list follows the constants' declaration order, and each entry copies that
        // constant's snippet, FTS, grep and return flags.
        return EntityInfo(
            "mail_message",
            MailMessageField.ID.fieldName,
            MailMessageField.values().map { mapperField ->
                FieldInfo(mapperField.fieldName,
                    mapperField.returnSnippet,
                    mapperField.useFts,
                    mapperField.useGrep,
                    mapperField.returnValue)
            }
        )
    }
}
