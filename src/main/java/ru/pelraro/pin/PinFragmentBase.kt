/*
 * Base fragment for the PIN screens: it inflates one shared layout and wires the ten digit buttons
 * and the delete button so that PinDots always shows one dot per digit held by NumPad. NumPad
 * reports a finished PIN back through CompletePinEnteredListener, and each subclass decides in
 * onPinComplete what to do with it. The host activity must implement SetFragmentInterface and
 * PinActivityInterface; both references are held only between onAttach and onDetach. The entered
 * digits survive recreation through the saved-state Bundle. The progress view appears only after a
 * 300 ms delay, which is cancelled when progress is hidden or the fragment stops.
 */
package ru.pelraro.pin

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.pin.interactor.PinInteractor
import ru.pelraro.pin.interactor.PinInteractorImpl
import ru.pelraro.utils.CastUtils
import ru.pelraro.ui.utils.Insets
import ru.pelraro.ui.utils.applyInsets

@AndroidEntryPoint
abstract class PinFragmentBase : Hilt_PinFragmentBase(), NumPad.CompletePinEnteredListener {

    @Inject
    lateinit var pinAnalytics: PinAnalytics

    /**
     * Assigned in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var pinInteractor: PinInteractor

    @Inject
    lateinit var pinResolver: PinResolver

    /**
     * Built at the end of onCreateView, after every view it wraps has been found.
     */
    lateinit var pinAccessibilityDelegate: PinAccessibilityDelegate

    /**
     * These views are null until onCreateView runs, and every helper uses safe calls, so calling a
     * helper before that does nothing.
     */
    private var numPad: NumPad? = null
    private var pinDots: PinDots? = null
    private var titleView: TextView? = null
    private var titleErrorView: TextView? = null
    private var errorView: TextView? = null
    private var setFragmentInterface: SetFragmentInterface? = null
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    var activityInterface: PinActivityInterface? = null
        private set
    private var progressView: View? = null

    abstract val fragmentTag: String

    /**
     * A single Runnable instance is kept so that removeCallbacks can cancel exactly the pending
     * post.
     */
    private val showProgressRunnable = Runnable { showProgressView() }

    /**
     * Bound to the main looper, so the delayed runnable touches views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Adds one dot for each digit click that NumPad forwards.
     */
    private val onPinDigitClicked: (view: View) -> Unit = {
        pinDots?.addDot()
    }

    /**
     * Deletes from NumPad and PinDots together so the digit count and the dot count stay equal.
     */
    private val onDeleteClicked: (view: View) -> Unit = {
        numPad?.removeLastDigit()
        pinDots?.removeDot()
    }

    private fun cancelShowProgress() {
        handler.removeCallbacks(showProgressRunnable)
    }

    /**
     * The progress view shows only if showProgress(false) is not called within 300 ms.
     */
    private fun scheduleShowProgress() {
        handler.postDelayed(showProgressRunnable, 300L)
    }


    private fun showProgressView() {
        // The runnable can fire after the fragment has been removed, so it touches views only
        // while the fragment is added.
        if (isAdded) {
            progressView?.setVisibility(View.VISIBLE)
        }
    }

    protected fun showTitleErrorView() {
        titleView?.setVisibility(View.GONE)
        titleErrorView?.setVisibility(View.VISIBLE)
    }

    protected open fun saveEnteredPin(outState: Bundle) {
        // A null NumPad stores null, and the restore step skips null or empty values.
        outState.putString(EXTRA_ENTERED_PIN, numPad?.getPin())
    }

    protected fun notifySetFragment(fragment: PinFragmentBase) {
        setFragmentInterface?.showFragment(fragment)
    }

    protected fun setErrorVisibility(visibility: Int) {
        errorView?.setVisibility(visibility)
    }

    protected fun showTitleErrorText(@StringRes titleResId: Int) {
        showTitleErrorView()
        titleErrorView?.setText(titleResId)
    }

    protected fun showErrorText(@StringRes errorResId: Int) {
        errorView?.setVisibility(View.VISIBLE)
        errorView?.setText(errorResId)
    }

    protected fun showTitleText(@StringRes titleResId: Int) {
        titleView?.setVisibility(View.VISIBLE)
        titleView?.setText(titleResId)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each cast checks that the host context implements the interface, so the host activity
        // must implement both.
        setFragmentInterface = CastUtils.checkedCast(
            context,
            SetFragmentInterface::class.java
        ) as SetFragmentInterface
        activityInterface = CastUtils.checkedCast(
            context,
            PinActivityInterface::class.java
        ) as PinActivityInterface
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // All subclasses share this layout, so every view id looked up below must exist in it.
        val root = inflater.inflate(R.layout.pin_change_fragment, container, false)

        val pinContainer = root.findViewById<View>(R.id.pin_dots)
        // There are four dot views, one for each PIN digit.
        val pinDotViews = intArrayOf(
            R.id.pin_dot1, R.id.pin_dot2,
            R.id.pin_dot3, R.id.pin_dot4
        )
        pinDots = PinDots(pinContainer, pinDotViews)

        val buttonViews = intArrayOf(
            R.id.button0, R.id.button1, R.id.button2,
            R.id.button3, R.id.button4, R.id.button5,
            R.id.button6, R.id.button7, R.id.button8,
            R.id.button9
        )
        // The ten digit button ids are passed in order, from button0 to button9.
        numPad = NumPad(root, buttonViews)
        numPad?.setExternalClickListener(onPinDigitClicked)

        val deleteButton = root.findViewById<View>(R.id.delete_button)
        deleteButton.setOnClickListener(onDeleteClicked)
        // NumPad calls this fragment's onPinComplete once the PIN is complete.
        numPad?.setCompleteListener(this)

        titleView = root.findViewById(R.id.title)

        errorView = root.findViewById(R.id.error)

        titleErrorView = root.findViewById(R.id.title_error)

        progressView = root.findViewById(R.id.progress)

        if (savedInstanceState != null) {
            val enteredPin = savedInstanceState.getString(EXTRA_ENTERED_PIN)
            // Restores the digits first and then the same number of dots; for example, a saved
            // "12" appends "12" and restores 2 dots.
            if (!enteredPin.isNullOrEmpty()) {
                numPad?.appendPin(enteredPin)
                pinDots?.restoreDots(enteredPin.length)
            }
        }
        // Pads the root by the top and bottom system bars; the insets are requested once attached.
        root.applyInsets(Insets.TOP, Insets.BOTTOM)
        // pinResolver is already injected at this point because Hilt injects fragments in
        // onAttach; the lambda builds the interactor only when one has to be created.
        pinInteractor = InteractorObtainers.forFragment(this)
            .get(PinInteractorImpl::class.java) { PinInteractorImpl(pinResolver) }

        pinAccessibilityDelegate = PinAccessibilityDelegate(
            requireContext(),
            pinContainer,
            numPad,
            titleView,
            titleErrorView,
            errorView
        )
        // Puts the accessibility delegate into its starting state for this new view hierarchy.
        pinAccessibilityDelegate.reset()
        return root
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the host references so the fragment holds nothing of a detached activity.
        setFragmentInterface = null
        activityInterface = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveEnteredPin(outState)
    }

    override fun onStop() {
        // Cancels the pending post so the progress view cannot appear after the fragment stops.
        cancelShowProgress()
        super.onStop()
    }

    protected fun showProgress(showProgress: Boolean) {
        // A true value only schedules the delayed show; a false value cancels any pending show and
        // hides the view, and INVISIBLE keeps its layout space.
        if (showProgress) {
            scheduleShowProgress()
        } else {
            cancelShowProgress()
            progressView?.setVisibility(View.INVISIBLE)
        }
    }

    companion object {
        private const val EXTRA_ENTERED_PIN = "extra_entered_pin_code"
    }
}
