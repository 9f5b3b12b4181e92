package ru.pelraro.logic.markdown.entity

/**
 * Wraps the text in an italic html tag.
 */
class ItalicEntity(private val text: String) : MarkdownEntity {
    override fun prepare(): String = "<i>$text</i>"
}
