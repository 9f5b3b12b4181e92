/*
 * Renders its text between double quotes, leaving inner quotes unescaped.
 */
package ru.pelraro.logic.markdown.entity

internal class QuotationMarksTextEntity(private val text: String) : MarkdownEntity {

    override fun prepare(): String {
        return "\"$text\""
    }
}
