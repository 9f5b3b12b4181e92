/*
 * Declares an empty abstract base type with no fields or methods.
 */
package ru.pelraro.logic.markdown.parser;

public abstract class ParserBase {

}
