package ru.pelraro.logic.helpers

/**
 * Covariant in R, so a parser of a subtype fits where a supertype parser is expected.
 */
interface FileContentParser<out R : Any> {

    /**
     * Retrieve required object from given file content
     * @param fileContent file content
     * @return domain model of read entity or null
     */
    fun parse(fileContent: String): R?
}
