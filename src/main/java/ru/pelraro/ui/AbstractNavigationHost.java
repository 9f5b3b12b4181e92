/*
 * Empty abstract base class; subclasses gain nothing from it but its type.
 */
package ru.pelraro.ui;

public abstract class AbstractNavigationHost {
}
