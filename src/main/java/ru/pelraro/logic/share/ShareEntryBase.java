/*
 * Declares an empty abstract base type with no members or behavior.
 */
package ru.pelraro.logic.share;

public abstract class ShareEntryBase {
}
