package ru.pelraro.logic.coloredtags

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.logic.coloredtags.ColoredTagsFactory.Tag

/**
 * Coloured tags: the tag picker lists the tags in the order the server configuration gives,
 * and a label from a message is shown as its known tag or, when unknown, as a custom tag.
 */
class ColoredTagsFactoryTest {

    @Test
    fun tagsFollowTheConfiguredOrderAndUnknownLabelsAreCustom() {
        val order = listOf("tagged_personal", "tagged_documents", "tagged_needs_reply", "tagged_important", "tagged_urgent", "")
        assertEquals(
            listOf(Tag.PERSONAL, Tag.DOCUMENTS, Tag.NEEDS_REPLAY, Tag.IMPORTANT, Tag.URGENT, Tag.UNKNOWN),
            Tag.getSortedTags(order)
        )
        assertEquals(Tag.IMPORTANT, Tag.fromValue("tagged_important"))
        assertEquals(Tag.UNKNOWN, Tag.fromValue("holiday"))
    }

    @Test
    fun aCustomLabelBetweenKnownTagsLeavesThemInTheConfiguredOrder() {
        val labels = mutableListOf("tagged_urgent", "holiday", "tagged_personal")
        labels.sortWith(object : ColoredTagsFactory.TagsComparator<String>(listOf("tagged_personal", "tagged_urgent")) {
            override fun getSortKey(tag: String) = tag
        })
        assertEquals(listOf("tagged_personal", "tagged_urgent", "holiday"), labels)
    }
}
