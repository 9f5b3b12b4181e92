/*
 * Empty abstract base type that declares no members.
 */
package ru.pelraro.logic.navigation;

public abstract class NavigationBase {
}
