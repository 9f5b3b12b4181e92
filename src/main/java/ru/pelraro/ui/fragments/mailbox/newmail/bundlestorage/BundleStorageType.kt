/*
 * Names the stored entries; toString returns filename, so logs print body rather than BODY.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage

enum class BundleStorageType(val filename: String) {
    BODY("body"),
    ATTACHMENTS("attachments"),
    ADDRESSES("addresses");

    override fun toString(): String = filename
}
