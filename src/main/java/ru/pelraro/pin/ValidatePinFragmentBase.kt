/*
 * Drives PIN validation for the fragments built on it. startCheckPin asks the interactor to check
 * a code and passes the returned status to onPinChecked. That method either finishes the activity
 * with success, reports a validation error, or counts a wrong attempt. The wrong-attempt count
 * lives in a field and is copied to the repository's attemptCount on pause and read back on
 * resume, so it outlives the fragment instance. The fifth consecutive wrong status swaps in the
 * overflow lock screen.
 */
package ru.pelraro.pin

import android.app.Activity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.pin.check.CheckPinStatus
import ru.pelraro.uikit.reporter.ErrorReporter

@AndroidEntryPoint
abstract class ValidatePinFragmentBase : Hilt_ValidatePinFragmentBase() {

    companion object

    @Inject
    lateinit var dataRepository: PinDataRepository

    protected val pinRepository: PinDataRepository get() = dataRepository

    @Inject
    lateinit var errorReporter: ErrorReporter

    /**
     * Reset to 0 on success and when the lock screen is shown; ERROR statuses leave it unchanged.
     */
    private var failedAttempts = 0

    private val storedAttempts: Int
        get() = pinRepository.attemptCount

    @Inject
    lateinit var pinValidationService: PinValidationService

    private fun saveAttempts(attempts: Int) { pinRepository.attemptCount = attempts }

    protected open fun onPinChecked(pinStatus: CheckPinStatus) {
        showProgress(false)
        when {
            pinStatus == CheckPinStatus.VALID -> {
                failedAttempts = 0
                finishWithSuccess()
            }
            pinStatus == CheckPinStatus.ERROR -> {
                showValidationError()
            }
            else -> {
                failedAttempts++
                // Too many wrong pins in a row: lock the entry for a while
                if (failedAttempts >= 5) {
                    failedAttempts = 0
                    errorReporter.flush()
                    notifySetFragment(ValidatePinOverflowErrorFragment())
                } else {
                    errorReporter.flush()
                    notifySetFragment(PinValidateFragmentFactory(pinRepository).createErrorFragment())
                }
            }
        }
    }

    private fun showValidationError() =
        errorReporter.builder().withTextRes(R.string.pin_validating_error).report()
            .also { pinAnalytics.pinEnterResultFailed() }

    protected fun finishWithSuccess() {
        pinValidationService.onPinEntered()
        pinAnalytics.pinEnterResultSuccess()
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    protected fun startCheckPin(pin: PinCode) {
        pinInteractor.pinCheckChannel.observe { pinStatus ->
            onPinChecked(pinStatus)
        }
        pinInteractor.checkPin(pin)
        showProgress(true)
    }

    override fun onPause() {
        super.onPause()
        saveAttempts(failedAttempts)
    }

    override fun onResume() {
        super.onResume()
        // Takes the larger of the in-memory and stored counts. A new instance starts at 0, so a
        // stored 3 resumes at 3, and two more wrong pins trigger the lock.
        failedAttempts = failedAttempts.coerceAtLeast(storedAttempts)
    }
}
