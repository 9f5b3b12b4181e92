/*
 * Marker type with no members, implemented by the mail plate resolver.
 */
package ru.pelraro.clipboard.presentation.plate.viewModel.stateResolver

interface ClipboardPlateResolver
