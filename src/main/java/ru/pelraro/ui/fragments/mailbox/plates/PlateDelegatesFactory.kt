/*
 * Marker interface for plate delegate factories; it declares no members.
 */
package ru.pelraro.ui.fragments.mailbox.plates

interface PlateDelegatesFactory
