/*
 * Abstract class whose body is empty, so subclasses inherit nothing.
 */
package ru.pelraro.filemanager;

public abstract class AbstractShell {
}
