/*
 * Holds the one-character ellipsis that Ellipsizer puts at the end of cut text.
 */
package ru.pelraro.ads.ui.folder.common

internal const val ELLIPSIS = "…"
