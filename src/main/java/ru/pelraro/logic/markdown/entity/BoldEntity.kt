package ru.pelraro.logic.markdown.entity

/**
 * Wraps the text in a bold html tag.
 */
class BoldEntity(private val text: String) : MarkdownEntity {
    override fun prepare(): String = "<b>$text</b>"
}
