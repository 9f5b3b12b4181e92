package ru.pelraro.logic.markdown.entity

/**
 * Wraps the text in an underline html tag.
 */
class UnderlinedEntity(private val text: String) : MarkdownEntity {
    override fun prepare(): String = "<u>$text</u>"
}
