/*
 * Declares an abstract class whose body declares no members at all.
 */
package ru.pelraro.ui.fragments.view;

public abstract class EmptyStubY {

}
