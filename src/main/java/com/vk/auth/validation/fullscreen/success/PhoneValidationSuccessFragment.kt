/*
 * Shows the full-screen result of a phone validation flow. The PhoneValidationPendingEvent stored
 * in the arguments picks one of two SuccessType presets, which set the icon, texts and button
 * look. The presenter is built from that same event and attached in onViewCreated. Button clicks
 * go to presenter.onAction, and a loading dialog is created on the first showProgress call and
 * released on detach.
 */
package com.vk.auth.validation.fullscreen.success

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import com.vk.auth.base.BaseAuthFragment
import com.vk.auth.common.R
import com.vk.auth.validation.fullscreen.helper.PhoneValidationPendingEvent
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.palette.VkThemeHelperBase
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.core.ui.VkDelayedProgressDialog
import kotlinx.parcelize.Parcelize
import com.vk.core.icons.sak.generated.R as CoreIconsSakRes
import com.vk.core.ui.design.palette.R as CoreUIPaletteRes

class PhoneValidationSuccessFragment : BaseAuthFragment<PhoneValidationSuccessPresenter>(), PhoneValidationSuccessView {

    companion object {

        /**
         * Stores the event under the same "meta_info" key that meta reads, so the fragment must be
         * given these arguments.
         */
        fun createArgs(event: PhoneValidationPendingEvent): Bundle = bundleOf(
            "meta_info" to event
        )
    }

    /**
     * Each subclass bundles the resources for one outcome: Success events use Validation and Error
     * events use Unlink.
     */
    @Parcelize
    sealed class SuccessType(
        @DrawableRes val iconRes: Int,
        @AttrRes val iconColorRes: Int,
        @StringRes val titleTextRes: Int,
        @StringRes val subtitleTextRes: Int,
        @StringRes val buttonTextRes: Int,
        @DrawableRes val buttonBackgroundRes: Int
    ) : Parcelable {
        object Validation : SuccessType(
            iconRes = CoreIconsSakRes.drawable.vk_icon_check_shield_outline_56,
            iconColorRes = CoreUIPaletteRes.attr.vk_dynamic_green,
            titleTextRes = R.string.vk_service_validation_confirmation_confirm_result,
            subtitleTextRes = R.string.vk_service_validation_confirmation_confirm_explanation,
            buttonTextRes = R.string.vk_service_validation_confirmation_approve_excellent,
            buttonBackgroundRes = R.drawable.vk_auth_bg_primary_btn
        )

        object Unlink : SuccessType(
            iconRes = CoreIconsSakRes.drawable.vk_icon_report_outline_56,
            iconColorRes = CoreUIPaletteRes.attr.vk_button_secondary_destructive_foreground,
            titleTextRes = R.string.vk_service_validation_confirmation_unlink_result,
            subtitleTextRes = R.string.vk_service_validation_confirmation_unlink_explanation,
            buttonTextRes = R.string.vk_service_validation_confirmation_approve_good,
            buttonBackgroundRes = R.drawable.vkui_bg_button_red
        )
    }

    /**
     * Read from the arguments on every access, not cached; the !! throws if the arguments are
     * missing or lack "meta_info".
     */
    private val meta: PhoneValidationPendingEvent
        get() = arguments?.getParcelable<PhoneValidationPendingEvent>("meta_info")!!

    /**
     * Only Success gets the verification screen; every other event is reported as the unlink
     * screen.
     */
    override val eventScreen: SchemeStatSak.EventScreen get() = when (meta) {
        is PhoneValidationPendingEvent.Success -> SchemeStatSak.EventScreen.ALERT_PHONE_SUCCESS_VERIFICATION
        else -> SchemeStatSak.EventScreen.ALERT_SUCCESS_UNLINK_PHONE_NUMBER
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This when is used as a value and has no else branch, so Success and Error must cover
        // every event type; a new type needs its own preset here.
        val successType = when (meta) {
            is PhoneValidationPendingEvent.Success -> SuccessType.Validation
            is PhoneValidationPendingEvent.Error -> SuccessType.Unlink
        }

        // Inflates through the fragment's context instead of the passed inflater, with
        // attachToRoot false because the fragment manager adds the view itself.
        return LayoutInflater.from(requireContext()).inflate(R.layout.vk_auth_phone_validation_success_fragment, container, false).apply {
            findViewById<ImageView>(R.id.phone_validation_icon).apply {
                // Passes the icon together with a theme attribute rather than a fixed color.
                VkThemeHelperBase.setDynamicImageDrawable(this, successType.iconRes, successType.iconColorRes)
            }
            findViewById<TextView>(R.id.phone_validation_title).text = getString(successType.titleTextRes)
            findViewById<TextView>(R.id.phone_validation_subtitle).text = getString(successType.subtitleTextRes)
            findViewById<TextView>(R.id.phone_validation_action_button).apply {
                text = getString(successType.buttonTextRes)
                setBackgroundResource(successType.buttonBackgroundRes)
                // The click calls presenter.onAction, which resolves the pending event.
                setOnClickListenerWithLock { presenter.onAction() }
            }
        }
    }

    private var progressDialog: VkDelayedProgressDialog? = null

    override fun onDetach() {
        super.onDetach()
        // Dismisses at once and clears the field, so the next showProgress builds a new dialog for
        // the current activity.
        progressDialog?.dismissNow()
        progressDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter gets this view only after the layout exists.
        presenter.attachView(this)
    }

    override fun createPresenter(savedInstanceState: Bundle?): PhoneValidationSuccessPresenter {
        // The presenter gets the same event the fragment reads, so the tracked screen and the
        // resolved event match what is shown.
        return PhoneValidationSuccessPresenter(meta)
    }

    override fun showProgress(active: Boolean) {
        // The dialog is built on the first call even when active is false; in that case it is
        // dismissed straight away.
        if (progressDialog == null) {
            progressDialog = VkDelayedProgressDialog(
                superappUiRouter.createLoadingDialog(requireActivity(), false)
            )
        }
        if (active) {
            progressDialog?.show()
        } else {
            progressDialog?.dismiss()
        }
    }

    /**
     * Lock requests are ignored; no widget here is enabled or disabled by them.
     */
    override fun setUiLocked(lock: Boolean) {
        // do nothing
    }
}
