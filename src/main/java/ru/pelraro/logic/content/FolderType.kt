/*
 * Maps folder type strings to folder kinds by exact match; "user" and every unknown or differently
 * cased string, such as "Inbox", give DEFAULT.
 */
package ru.pelraro.logic.content

enum class FolderType(val type: String) {
    DEFAULT("user"),
    HEADER("header"),
    INBOX("inbox"),
    TO_MYSELF("tomyself"),
    DRAFTS("drafts"),
    ARCHIVE("archive"),
    OUTBOX("outbox"),
    SPAM("spam"),
    TRASH("trash"),
    CHILD_TRASH("child_trash"),
    SENT("sent");

    companion object {
        @JvmStatic
        fun getFolderEnum(type: String): FolderType {
            return values().firstOrNull { it.type == type } ?: DEFAULT
        }
    }
}
