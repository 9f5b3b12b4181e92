/*
 * Exposes the current clipboard contents as a nullable Clipboard value.
 */
package ru.pelraro.clipboard.domain.repository

import ru.pelraro.clipboard.domain.model.Clipboard

interface ClipboardRepository {

    /**
     * Current clipboard data
     */
    val clipboard: Clipboard?
}
