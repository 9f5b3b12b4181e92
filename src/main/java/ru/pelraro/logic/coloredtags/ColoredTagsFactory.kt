/*
 * Builds Material chips for tag labels. createChip maps a label to a Tag entry, falling back to
 * UNKNOWN, and inflates the chip layout. It stores the raw label as the view's tag and then
 * applies the close icon, text, text color and background. Colors come from theme attributes
 * resolved against the chip, so they follow the current theme. TagsComparator orders string keys
 * by their position in a custom list; both Tag.getSortedTags and the binder use it.
 */
package ru.pelraro.logic.coloredtags

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import com.google.android.material.chip.Chip
import com.google.android.material.color.MaterialColors
import com.my.mail.R

internal class ColoredTagsFactory {

    private fun applyCloseIcon(chip: Chip, withCloseIcon: Boolean, tag: Tag) {
        if (withCloseIcon) {
            chip.isCloseIconVisible = true
            chip.textEndPadding = 0f
        }
        // UNKNOWN chips keep the clickable state from the layout. Known tags are clickable only
        // when they show a close icon.
        if (tag != Tag.UNKNOWN) {
            chip.isClickable = withCloseIcon
        }
    }

    private fun applyBackground(chip: Chip, tag: Tag) {
        val color = MaterialColors.getColor(chip, tag.background)
        chip.chipBackgroundColor = ColorStateList.valueOf(color)
    }

    private fun applyTextColor(chip: Chip, tag: Tag) {
        val textColor = MaterialColors.getColor(chip, tag.textColor)
        // The close icon is tinted with the text color, so both match for each tag.
        chip.closeIconTint = ColorStateList.valueOf(textColor)
        chip.setTextColor(textColor)
    }

    private fun applyText(chip: Chip, tag: Tag, label: String) {
        // Known tags show their localized string. UNKNOWN has no string resource, so the raw label
        // itself is shown.
        val text = tag.text?.let { chip.resources.getString(it) } ?: label
        chip.text = text
    }

    fun createChip(context: Context, label: String, withCloseIcon: Boolean = false): Chip {
        val tag = Tag.fromValue(label)

        // With a null parent, the chip is not attached here; the caller adds it to its group.
        val chip = LayoutInflater.from(context).inflate(R.layout.colored_tags_chip, null) as Chip
        chip.tag = label

        applyCloseIcon(chip, withCloseIcon, tag)
        applyText(chip, tag, label)
        applyTextColor(chip, tag)
        applyBackground(chip, tag)
        return chip
    }

    enum class Tag(val value: String, @StringRes val text: Int?, @AttrRes val textColor: Int, @AttrRes val background: Int) {
        URGENT("tagged_urgent", R.string.colored_tag_urgent, R.attr.mailAppColorTagUrgentText, R.attr.mailAppColorTagUrgent),
        IMPORTANT("tagged_important", R.string.colored_tag_important, R.attr.mailAppColorTagImportantText, R.attr.mailAppColorTagImportant),
        NEEDS_REPLAY("tagged_needs_reply", R.string.colored_tag_needs_reply, R.attr.mailAppColorTagNeedsReplyText, R.attr.mailAppColorTagNeedsReply),
        DOCUMENTS("tagged_documents", R.string.colored_tag_documents, R.attr.mailAppColorTagDocumentsText, R.attr.mailAppColorTagDocuments),
        PERSONAL("tagged_personal", R.string.colored_tag_personal, R.attr.mailAppColorTagPersonalText, R.attr.mailAppColorTagPersonal),
        /**
         * UNKNOWN has an empty value, so a label "" also maps to the custom look. getKnownCount
         * counts it as the only entry that is not a known tag.
         */
        UNKNOWN("", null, R.attr.mailAppColorTagCustomText, R.attr.mailAppColorTagCustom);

        companion object {
            /**
             * Entries missing from customOrder, including UNKNOWN unless "" is listed, come after
             * the listed ones in declaration order.
             */
            fun getSortedTags(customOrder: List<String>): List<Tag> {
                return values().toMutableList().apply {
                    sortWith(object : TagsComparator<Tag>(customOrder) {
                        override fun getSortKey(tag: Tag): String {
                            return tag.value
                        }
                    })
                }
            }

            fun fromValue(value: String): Tag {
                return values().find { it.value == value } ?: UNKNOWN
            }

            /**
             * Six entries minus UNKNOWN gives 5.
             */
            fun getKnownCount(): Int = values().size - 1
        }
    }

    internal abstract class TagsComparator<T>(private val customOrders: List<String>) :
        Comparator<T> {
        /**
         * Keys are compared by their first position in customOrders. Absent keys sort after present
         * ones and compare equal to each other. For example, with order [a, b], (b, a) gives 1 vs 0,
         * so 1, and (a, x) gives -1.
         */
        override fun compare(tag: T, tag1: T): Int {
            if (getSortKey(tag) == getSortKey(tag1)) return 0
            var index1 = -1
            var index2 = -1
            // The else-if lets one list position set at most one index. This is safe because equal
            // keys already returned 0 above.
            customOrders.forEachIndexed { index, s ->
                if (index1 == -1 && s == getSortKey(tag)) {
                    index1 = index
                } else if (index2 == -1 && s == getSortKey(tag1)) {
                    index2 = index
                }
                if (index1 != -1 && index2 != -1) {
                    // The loop stops as soon as both positions are known, so the rest of the list
                    // is not scanned.
                    return index1.compareTo(index2)
                }
            }
            return when {
                index1 != -1 -> -1
                index2 != -1 -> 1
                else -> 0
            }
        }

        /**
         * Subclasses supply the string that is looked up in customOrders.
         */
        abstract fun getSortKey(tag: T): String
    }
}
