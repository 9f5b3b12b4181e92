/*
 * Checks whether Google Play services are usable on this device. checkForAvailability runs a
 * handler through the package manager wrapper. The handler asks GoogleApiAvailability for a status
 * code and wraps it in a result object. That object reports availability, says whether the user
 * can fix a failure, and can show a recovery notification. If the wrapped call fails, a
 * not-available result is returned instead.
 */
package ru.pelraro.util.push.gcm

import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import ru.pelraro.util.push.AvailabilityCheckResult
import ru.pelraro.util.push.AvailabilityCheckResultNotAvailable
import ru.pelraro.util.push.AvailabilityChecker
import ru.pelraro.utils.safeutils.Handler
import ru.pelraro.utils.safeutils.PackageManagerUtil

class GCMAvailabilityChecker(private val context: Context) : AvailabilityChecker {

    private val packageManager = PackageManagerUtil.from(context)

    /**
     * Only the SUCCESS code counts as available; other codes may still be ones the user can
     * resolve.
     */
    private class PlayServicesAvailabilityCheckResult(
        private val resultCode: Int
    ) : AvailabilityCheckResult {
        override val isAvailable: Boolean
            get() = resultCode == ConnectionResult.SUCCESS

        override val isUserRecoverable: Boolean
            get() = GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)

        override fun showUserRecoveryNotification(context: Context) {
            GoogleApiAvailability.getInstance().showErrorNotification(context, resultCode)
        }
    }

    private class AvailabilityCheckHandler(private val context: Context) : Handler<PackageManager, AvailabilityCheckResult> {
        /**
         * The package manager argument is not used; only the stored context is passed to the
         * status check.
         */
        override fun call(parameter: PackageManager?): AvailabilityCheckResult {
            val playServicesAvailabilityCheckResult = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context)

            return PlayServicesAvailabilityCheckResult(playServicesAvailabilityCheckResult)
        }
    }

    override fun checkForAvailability(): AvailabilityCheckResult = packageManager.runWithHandler(
        AvailabilityCheckHandler(context)
    )
        .onErrorReturn(AvailabilityCheckResultNotAvailable())
        .perform()
}
