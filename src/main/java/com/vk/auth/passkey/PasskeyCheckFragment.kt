/*
 * Shows a passkey sign-in check screen whose logic lives in the presenter, with this fragment only
 * rendering and forwarding taps. The fragment inflates the layout and wires the retry and
 * alternative buttons to the presenter. Once the view exists it attaches itself and starts the
 * passkey sign-in. The presenter then calls back into updateContent, showProgress and
 * showMethodSelectorView. The check info travels in the arguments bundle built by createArgs, and
 * both the presenter and the method selector read it from there.
 */
package com.vk.auth.passkey

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import com.vk.auth.base.BaseAuthFragment
import com.vk.auth.common.R
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.ui.VkAuthToolbar
import com.vk.auth.verification.method_selection.api.MethodSelectorAdditionalData
import com.vk.auth.verification.method_selection.api.MethodSelectorCallbackImpl
import com.vk.auth.verification.method_selection.impl.MethodSelectorRouterImpl
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodTypes
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setVisible
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.bridges.getSuperappUiRouter
import com.vk.superapp.core.ui.VkDelayedProgressDialog

class PasskeyCheckFragment : BaseAuthFragment<PasskeyCheckContract.Presenter>(), PasskeyCheckContract.View {

    override val eventScreen: SchemeStatSak.EventScreen
        get() = SchemeStatSak.EventScreen.OTHER

    private val methodSelectorRouter = MethodSelectorRouterImpl()
    /**
     * Forwards the method selector's two events to the presenter: the first passes the chosen
     * verification type to onVerificationTypeClick, and the second calls
     * onRestoreMethodSelectorClicked.
     */
    private val methodSelectorCallback = MethodSelectorCallbackImpl(
        { verificationType -> presenter.onVerificationTypeClick(verificationType) },
        { presenter.onRestoreMethodSelectorClicked() },
    )

    /**
     * These are assigned only in onCreateView, so a presenter callback such as updateContent
     * arriving before the view is created would throw UninitializedPropertyAccessException.
     */
    private lateinit var progressDialog: VkDelayedProgressDialog
    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var retryButton: Button
    private lateinit var alternativeButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflatedView = LayoutInflater.from(context)
            .inflate(R.layout.vk_auth_passkey_fragment, container, false)

        progressDialog = VkDelayedProgressDialog(getSuperappUiRouter().createLoadingDialog(requireActivity(), false))

        val authToolbar = inflatedView.findViewById<VkAuthToolbar>(R.id.toolbar)
        val authUiManager = AuthLibBridge.uiManager
        authToolbar.setPicture(authUiManager.getToolbarPicture(requireContext()))
        setToolbar(authToolbar)

        titleView = inflatedView.findViewById(R.id.passkey_failed_attempt_title)
        subtitleView = inflatedView.findViewById(R.id.passkey_failed_attempt_subtitle)

        retryButton = inflatedView.findViewById(R.id.passkey_failed_attempt_retry)
        retryButton.setOnClickListenerWithLock {
            presenter.onRetryAuth()
        }

        alternativeButton = inflatedView.findViewById(R.id.passkey_failed_attempt_restore_account)
        alternativeButton.setOnClickListenerWithLock {
            presenter.onAlternativeClick()
        }

        return inflatedView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The presenter is detached and the dialog dismissed at once, so nothing stays shown or
        // routed to this fragment after its view is destroyed.
        presenter.detachView()
        progressDialog.dismissNow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        // The view is attached before sign-in starts, so any callback the sign-in triggers already
        // has a view to reach.
        presenter.startSignInViaPasskey()
    }

    override fun setUiLocked(lock: Boolean) {
        // not used
    }

    @Suppress("DEPRECATION")
    override fun showMethodSelectorView() {
        // On API 33 and above the class-typed getParcelable is used, and below it the deprecated
        // overload, hence the suppression. The !! throws NullPointerException when the arguments
        // or the ARG_CHECK_INFO entry are missing, so the fragment must be given a bundle from
        // createArgs.
        val checkInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(ARG_CHECK_INFO, PasskeyCheckInfo::class.java)!!
        } else {
            arguments?.getParcelable<PasskeyCheckInfo>(ARG_CHECK_INFO)!!
        }

        // PASSKEY is passed as the selected type so the selector opens with the current method
        // marked, alongside the sid and login of this check.
        methodSelectorRouter.showSelector(
            fm = requireActivity().supportFragmentManager,
            callback = methodSelectorCallback,
            additionalData = MethodSelectorAdditionalData(
                sid = checkInfo.sid,
                login = checkInfo.login,
                selectedType = VerificationMethodTypes.PASSKEY,
            ),
        )
    }

    /**
     * Showing and hiding go through the single dialog created in onCreateView, which onDestroyView
     * also dismisses.
     */
    override fun showProgress(active: Boolean) {
        if (active) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    override fun updateContent(state: PasskeyCheckContentState) {
        titleView.text = getString(state.titleResId)
        subtitleView.text = getString(state.subtitleResId)

        // Only the Error state shows the buttons, each with its own label resource. Any other
        // state hides both with setGone, so labels left from an earlier error never stay on screen
        // once the state moves on.
        if (state is PasskeyCheckContentState.Error) {
            retryButton.setVisible()
            retryButton.text = getString(state.retryButtonTextId)
            alternativeButton.setVisible()
            alternativeButton.text = getString(state.alternativeButtonTextId)
        } else {
            retryButton.setGone()
            alternativeButton.setGone()
        }
    }

    @Suppress("DEPRECATION")
    override fun createPresenter(savedInstanceState: Bundle?): PasskeyCheckContract.Presenter {
        // Reads the check info with the same version split and the same !! failure as
        // showMethodSelectorView.
        return PasskeyCheckPresenter(
            info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getParcelable(ARG_CHECK_INFO, PasskeyCheckInfo::class.java)!!
            } else {
                arguments?.getParcelable<PasskeyCheckInfo>(ARG_CHECK_INFO)!!
            },
            activity = requireActivity(),
        )
    }

    companion object {

        private const val ARG_CHECK_INFO = "passkey_check_info"

        /**
         * Wraps the info under ARG_CHECK_INFO, the key that createPresenter and
         * showMethodSelectorView read back from the fragment's arguments.
         */
        fun createArgs(
            info: PasskeyCheckInfo,
        ): Bundle = bundleOf(ARG_CHECK_INFO to info)
    }
}
