/*
 * Shows a full-screen offer asking the user to confirm the phone number whose mask arrives in the
 * fragment arguments, and turns every button press into a PhoneValidationOfferPresenter call. The
 * same "meta_info" value written by createArgs is read in both createPresenter and onCreateView.
 * The layout switches on skipBehaviour.canSkip() to decide which actions are offered. A progress
 * dialog is built on demand and torn down in onDetach, and the unlink warning dialog sends its
 * answer back to the presenter.
 */
package com.vk.auth.validation.fullscreen.offer

import android.content.DialogInterface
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
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.auth.validation.VkPhoneValidationErrorReason
import com.vk.auth.validation.internal.PhoneValidationContract.ValidationDialogMetaInfo
import com.vk.core.dialogs.alert.base.VkBaseAlertDialog
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setVisible
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.core.ui.VkDelayedProgressDialog
import com.vk.superapp.utils.styledSak

class PhoneValidationOfferFragment : BaseAuthFragment<PhoneValidationOfferPresenter>(), PhoneValidationOfferView {

    companion object {
        /**
         * The key "meta_info" must match the two getParcelable reads below, and the info must be
         * Parcelable for bundleOf to store it.
         */
        fun createArgs(info: ValidationDialogMetaInfo): Bundle {
            return bundleOf(
                "meta_info" to info
            )
        }
    }

    /**
     * Built on the first showProgress call and cleared in onDetach, so a later showProgress builds
     * a fresh one.
     */
    private var progressDialog: VkDelayedProgressDialog? = null

    override val eventScreen: SchemeStatSak.EventScreen get() = SchemeStatSak.EventScreen.VERIFICATION_ASK_NUMBER

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The !! throws NullPointerException if the fragment was created without the Bundle from
        // createArgs.
        val metaInfo = arguments?.getParcelable<ValidationDialogMetaInfo>("meta_info")!!
        val view = LayoutInflater.from(context)
            .inflate(R.layout.vk_auth_phone_validation_fragment, container, false)

        val toolbar = view.findViewById<VkAuthToolbar>(R.id.phone_validation_toolbar)
        toolbar.setPicture(AuthLibBridge.uiManager.getToolbarPicture(requireContext()))
        // Back navigation counts as skipping with reason LATER. The non-skippable branch below
        // hides this icon.
        toolbar.setNavigationOnClickListener {
            presenter.onSkipValidation(VkPhoneValidationErrorReason.LATER)
        }

        val maskedPhone = VkPhoneFormatUtils.replacePhoneAsterisks(metaInfo.phoneMask)

        val title = view.findViewById<TextView>(R.id.phone_validation_title)
        title.text = getString(R.string.vk_service_validation_confirmation_title, maskedPhone)

        val actionButton = view.findViewById<TextView>(R.id.phone_validation_action_button)
        actionButton.setOnClickListenerWithLock {
            presenter.onChangePhone()
        }

        val primaryButton = view.findViewById<TextView>(R.id.phone_validation_primary_button)
        primaryButton.setOnClickListenerWithLock {
            presenter.onConfirmPhone()
        }

        val secondaryButton = view.findViewById<Button>(R.id.phone_validation_secondary_button)
        // When skipping is allowed, change-number moves onto the secondary button and the separate
        // action button is hidden, so either path reaches onChangePhone. Otherwise the secondary
        // button offers unlinking and the back icon disappears.
        if (metaInfo.skipBehaviour.canSkip()) {
            actionButton.setGone()
            secondaryButton.text = getString(R.string.vk_service_validation_confirmation_change_number)
            secondaryButton.setOnClickListenerWithLock {
                presenter.onChangePhone()
            }
        } else {
            actionButton.setVisible()
            secondaryButton.text = getString(R.string.vk_service_validation_confirmation_unlink_action)
            secondaryButton.setOnClickListenerWithLock {
                presenter.onUnlinkPhone()
            }
            toolbar.setNavigationIconVisible(false)
        }

        return view
    }

    override fun onDetach() {
        super.onDetach()
        // dismissNow closes the dialog at once, before the fragment leaves its activity. Setting
        // the field to null makes showProgress create a new dialog next time.
        progressDialog?.dismissNow()
        progressDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is attached only after onCreateView has built the views and wired every
        // click.
        presenter.attachView(this)
    }

    /**
     * Lock requests from the presenter have no effect on this screen.
     */
    override fun setUiLocked(lock: Boolean) = Unit

    override fun showProgress(active: Boolean) {
        if (progressDialog == null) {
            // Not cancelable, so the user cannot dismiss the loader by hand; only
            // showProgress(false) or onDetach closes it.
            progressDialog = VkDelayedProgressDialog(superappUiRouter.createLoadingDialog(requireActivity(), cancelable = false))
        }
        if (active) {
            progressDialog?.show()
        } else {
            progressDialog?.dismiss()
        }
    }

    override fun showUnlinkWarningAlert(meta: ValidationDialogMetaInfo) {
        // orEmpty turns a null formatting result into an empty string before it goes into the
        // warning title.
        val maskedPhone = VkPhoneFormatUtils.replacePhoneAsterisks(meta.phoneMask).orEmpty()
        VkBaseAlertDialog.Builder(styledSak(requireActivity()))
            .setTitle(getString(R.string.vk_service_validation_confirmation_unlink_warning_title, maskedPhone))
            .setMessage(getString(R.string.vk_service_validation_confirmation_unlink_warning))
            .setPositiveButton(R.string.vk_service_validation_confirmation_ok, ::acceptUnlinkWarning)
            .setNegativeButton(R.string.vk_service_validation_confirmation_cancel, ::closeUnlinkWarning)
            .show()
    }

    /**
     * The signature matches the dialog button listener shape; both parameters are unused.
     */
    private fun acceptUnlinkWarning(di: DialogInterface, i: Int) {
        presenter.onAcceptUnlinkPhone()
    }

    private fun closeUnlinkWarning(di: DialogInterface, i: Int) {
        presenter.onCloseUnlinkWarning()
    }

    override fun createPresenter(savedInstanceState: Bundle?): PhoneValidationOfferPresenter {
        // The router is built by AuthLibBridge's factory for the hosting activity, so
        // requireActivity throws if the fragment is not attached.
        return PhoneValidationOfferPresenter(
            metaInfo = arguments?.getParcelable<ValidationDialogMetaInfo>("meta_info")!!,
            router = AuthLibBridge.extraValidationRouterFactory(requireActivity())
        )
    }
}
