/*
 * Gives the universal window theme with the full layout. Each error delegate wraps the
 * TextInputLayout with the matching id, looked up in the given view.
 */
package ru.pelraro.ui.auth.universal

import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.my.mail.R
import ru.pelraro.auth.ErrorDelegate
import ru.pelraro.ui.auth.LeelooErrorDelegate
import ru.pelraro.ui.auth.TwoStepAuthPresenter

internal class LeelooAuthDesignResolver: AuthDesignResolver {
    override val theme = TwoStepAuthPresenter.View.Theme.UNIVERSAL_WINDOW
    override val usesCompactLayout = false
    /**
     * The lookup runs on every call, so the view must already contain R.id.error_login_input.
     */
    override fun getLoginErrorDelegate(view: View): ErrorDelegate {
        return LeelooErrorDelegate(view.findViewById<TextInputLayout>(R.id.error_login_input))
    }

    override fun getPasswordErrorDelegate(view: View): ErrorDelegate {
        return LeelooErrorDelegate(view.findViewById<TextInputLayout>(R.id.error_password_input))
    }
}
