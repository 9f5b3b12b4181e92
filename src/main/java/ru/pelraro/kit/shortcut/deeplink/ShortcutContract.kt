/*
 * Declares a singleton object with no members.
 */
package ru.pelraro.kit.shortcut.deeplink

object ShortcutContract
