/*
 * Supplies the auth screen's theme, layout mode and per-view error delegates for the login and
 * password fields.
 */
package ru.pelraro.ui.auth.universal

import android.view.View
import ru.pelraro.auth.ErrorDelegate
import ru.pelraro.ui.auth.TwoStepAuthPresenter

internal interface AuthDesignResolver {
    val theme: TwoStepAuthPresenter.View.Theme
    val usesCompactLayout: Boolean
    fun getLoginErrorDelegate(view: View): ErrorDelegate
    fun getPasswordErrorDelegate(view: View): ErrorDelegate
}
