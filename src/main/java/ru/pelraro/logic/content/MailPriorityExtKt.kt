/*
 * HIGH and LOW count as prioritized and get list icons; NORMAL is unprioritized with icon -1.
 */
package ru.pelraro.logic.content

import com.my.mail.R

val MailPriority.isPrioritized get() = when(this) {
    MailPriority.HIGH, MailPriority.LOW -> true
    MailPriority.NORMAL -> false
}

val MailPriority.priorityIcon get() = when(this) {
    MailPriority.HIGH -> R.drawable.ic_list_important
    MailPriority.NORMAL -> -1
    MailPriority.LOW -> R.drawable.ic_list_no_important
}
