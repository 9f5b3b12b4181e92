package ru.pelraro.logic.markdown.entity

/**
 * Returns the text unchanged.
 */
class PlainTextEntity(private val text: String) : MarkdownEntity {
    override fun prepare(): String = text
}
