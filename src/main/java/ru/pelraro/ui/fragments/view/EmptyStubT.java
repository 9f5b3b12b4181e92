/*
 * Declares an abstract class with no declared fields, methods or constructors.
 */
package ru.pelraro.ui.fragments.view;

public abstract class EmptyStubT {

}
