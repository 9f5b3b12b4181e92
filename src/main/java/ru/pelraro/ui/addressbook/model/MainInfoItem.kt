/*
 * Sealed info rows that also carry an icon: the phone and mail variants pass title and text
 * through to AdditionalInfoItem, and each returns a fixed drawable resource.
 */
package ru.pelraro.ui.addressbook.model

import com.my.mail.R

sealed class MainInfoItem(title: String, value: String) : AdditionalInfoItem(title, value) {
    abstract val icon: Int

    class Phone(title: String, text: String) : MainInfoItem(title, text) {
        override val icon: Int
            get() = R.drawable.ic_contact_action_call
    }

    class Mail(title: String, text: String) : MainInfoItem(title, text) {
        override val icon: Int
            get() = R.drawable.ic_contact_action_message
    }
}
