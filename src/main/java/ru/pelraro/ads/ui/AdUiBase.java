/*
 * Empty abstract base type with no fields, constructors or methods of its own.
 */
package ru.pelraro.ads.ui;

public abstract class AdUiBase {
}
