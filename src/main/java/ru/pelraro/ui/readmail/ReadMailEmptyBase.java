/*
 * Abstract class with no members; it can be extended but not instantiated.
 */
package ru.pelraro.ui.readmail;

public abstract class ReadMailEmptyBase {
}
