package ru.pelraro.ads.ui.folder

import android.view.View

/**
 * Обозначение для холдера, содержащего поля без фиксированного числа строк.
 */
interface DynamicTextLinesHolder {
    /**
     * Root view whose text fields have no fixed line count.
     */
    val view: View
}
