/*
 * Carries a message id, a tag collection and whether those tags are removed.
 */
package ru.pelraro.logic.content.sync

data class ColoredTagsSyncParams (val msgId: String, val isRemoved: Boolean, val tags: Collection<String>)
