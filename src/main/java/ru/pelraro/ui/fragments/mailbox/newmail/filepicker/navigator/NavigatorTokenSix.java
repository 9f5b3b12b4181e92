package ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator;

/**
 * Declares an empty abstract class with no fields or methods.
 */
public abstract class NavigatorTokenSix { }
