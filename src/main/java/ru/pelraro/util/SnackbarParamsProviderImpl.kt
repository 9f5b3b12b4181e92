/*
 * Builds snackbar parameters for success notices. Both methods start from a new SnackbarParams and
 * chain the same CustomPeriod duration, resolved against the application context, and the same
 * success icon. They differ only in the message string resource.
 */
package ru.pelraro.util

import android.content.Context
import com.my.mail.R
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarParamsProvider
import ru.pelraro.util.reporter.CustomPeriod

class SnackbarParamsProviderImpl(context: Context) : SnackbarParamsProvider {

    /**
     * Keeps the application context rather than the passed one, so a long-lived provider holds no
     * reference to a screen's Context.
     */
    private val appContext = context.applicationContext

    override fun getSnackbarParams(): SnackbarParams {
        return SnackbarParams()
            .setDuration(CustomPeriod(5000).getDuration(appContext))
            .setIconRes(R.drawable.ic_success_snackbar)
            .setMessage(appContext.getString(R.string.set_childbox_pass_success))
    }

    /**
     * This method is not part of SnackbarParamsProvider, so callers must hold the concrete type to
     * reach it.
     */
    fun changePasswordSuccessParams(): SnackbarParams {
        return SnackbarParams()
            .setDuration(CustomPeriod(5000).getDuration(appContext))
            .setIconRes(R.drawable.ic_success_snackbar)
            .setMessage(appContext.getString(R.string.change_password_success))
    }

    companion object
}
