package ru.pelraro.ui.fragments.adapter

/**
 * Where an attachment is drawn; reported with the attachment thumbnail analytics.
 */
enum class AttachLocation {
    MAILS_LIST,
    MAIL_READ,
    MAIL_WRITE,
    FULLSCREEN_ATTACH_VIEW
}
