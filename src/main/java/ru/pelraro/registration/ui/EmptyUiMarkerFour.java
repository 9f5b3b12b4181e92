/*
 * An abstract class that declares no fields, constructors or methods.
 */
package ru.pelraro.registration.ui;

public abstract class EmptyUiMarkerFour {
}
