/*
 * Empty abstract base class that declares no fields or methods of its own.
 */
package ru.pelraro.ui.fragments.view.quickactions;

public abstract class QuickActionModelBase {
}
