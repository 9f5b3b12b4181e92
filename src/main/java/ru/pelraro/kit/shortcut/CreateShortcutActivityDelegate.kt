/*
 * Declares a class with no body, members, state or behaviour.
 */
package ru.pelraro.kit.shortcut

class CreateShortcutActivityDelegate
