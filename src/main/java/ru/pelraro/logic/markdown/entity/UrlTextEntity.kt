/*
 * A markdown entity whose prepared form is its text unchanged.
 */
package ru.pelraro.logic.markdown.entity

internal class UrlTextEntity(private val text: String) : MarkdownEntity {

    override fun prepare(): String {
        return text
    }
}
