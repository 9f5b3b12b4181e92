/*
 * Container kinds stored in MailEntityReference's container_type column.
 */
package ru.pelraro.logic.content

enum class MailEntityContainerType {
    FOLDER, SEARCH, CUSTOM
}
