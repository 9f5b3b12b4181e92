/*
 * Fixed set of person-card options. Each pairs a title string resource with a mutable selection
 * flag that the rows read to pick their style, and every option is unselected by default.
 */
package ru.pelraro.ui.addressbook.card

import com.my.mail.R

sealed class PersonOptionItem private constructor(val title: Int, var isSelected: Boolean) {

    class Info(isSelected: Boolean = false) : PersonOptionItem(R.string.contact_card_person_option_info, isSelected)

    class Letters(isSelected: Boolean = false) : PersonOptionItem(R.string.contact_card_person_option_letters, isSelected)

    class Meetings(isSelected: Boolean = false) : PersonOptionItem(R.string.contact_card_person_option_meetings, isSelected)

    class Files(isSelected: Boolean = false) : PersonOptionItem(R.string.contact_card_person_option_files, isSelected)
}
