/*
 * Shows an information screen about an external mail account in one of three modes, with the mode,
 * email and two display flags read lazily from arguments that newInstance builds. When the view is
 * created, it logs a show event, optionally pads the toolbar and recolors the system bars, then
 * fills the icon and texts for the mode. System back, toolbar navigation and the confirm button
 * all go through deliverResult. deliverResult logs a result event, restores the bar colors, shows
 * the action bar, pops the back stack and publishes a Bundle under getResultKey, which callers
 * decode with parseResult and getEmail.
 */
package ru.pelraro.authorizesdk.presentation.accountmigration

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import javax.inject.Inject
import ru.pelraro.auth.R
import ru.pelraro.auth.databinding.FragmentExternalAccMigrationBinding
import ru.pelraro.ui.utils.Insets
import ru.pelraro.ui.utils.applyInsets
import ru.pelraro.authorizesdk.external.GoodInitializeSdk
import ru.pelraro.authorizesdk.external.analytics.AuthAnalyticsSdk
import ru.pelraro.authorizesdk.util.viewbinding.ViewBindingDelegate
import ru.pelraro.utils.bundleOf
import ru.pelraro.utils.lazyUnsafe
import ru.pelraro.utils.presentation.StatusNavBarHelper
import ru.pelraro.utils.setDelayedClickListener

class ExternalAccMigrationFragment : Fragment(R.layout.fragment_external_acc_migration) {

    /**
     * analyticName is sent as the mode parameter of both analytics events, while name is what
     * newInstance stores and Mode.valueOf reads back.
     */
    enum class Mode(val analyticName: String) {
        GMAIL_MIGRATED("xmail"),
        GMAIL_NOT_MIGRATED("gmail"),
        OTHER("another")
    }

    /**
     * A constant's name travels in the result Bundle under TAG_RESULT.
     */
    enum class Result {
        BACK_CLICKED,
        MIGRATION_CLICKED,
        REG_CLICKED,
        ENTER_CLICKED
    }

    companion object {

        private const val TAG_MODE = "MODE"
        private const val TAG_EMAIL = "EMAIL"
        private const val TAG_SET_STATUS_NAV_BAR_COLORS = "SET_STATUS_NAV_BAR_COLORS"
        private const val TAG_ADD_INSETS_FOR_STATUS_BAR = "ADD_TOP_STATUS_BAR_INSETS"
        private const val TAG_RESULT = "RESULT"

        private fun readMode(args: Bundle?): String? = args?.getString(TAG_MODE)

        fun getEmail(args: Bundle?): String? = args?.getString(TAG_EMAIL)

        /**
         * A missing key gives false from getBoolean, and the elvis covers a null Bundle.
         */
        private fun readSetStatusNavBarColors(args: Bundle?): Boolean =
            args?.getBoolean(TAG_SET_STATUS_NAV_BAR_COLORS) ?: false

        private fun readAddTopStatusBarInsets(args: Bundle?): Boolean =
            args?.getBoolean(TAG_ADD_INSETS_FOR_STATUS_BAR) ?: false

        /**
         * Returns null when the Bundle or the key is absent; a string matching no constant makes
         * valueOf throw IllegalArgumentException.
         */
        fun parseResult(res: Bundle?): Result? = res?.getString(TAG_RESULT)?.let { Result.valueOf(it) }

        /**
         * The same key is passed to the Screen base class by ExternalAccMigrationScreen and used
         * by setFragmentResult in deliverResult.
         */
        fun getResultKey(): String = "ExternalAccMigrationFragmentResult"

        /**
         * The mode is stored by name so it can be rebuilt with valueOf from the arguments Bundle;
         * email may be null.
         */
        fun newInstance(mode: Mode, email: String?, setStatusNavBarColors: Boolean, addTopStatusBarInsets: Boolean): ExternalAccMigrationFragment =
            ExternalAccMigrationFragment().apply {
                arguments = bundleOf(
                    TAG_MODE to mode.name,
                    TAG_EMAIL to email,
                    TAG_SET_STATUS_NAV_BAR_COLORS to setStatusNavBarColors,
                    TAG_ADD_INSETS_FOR_STATUS_BAR to addTopStatusBarInsets
                )
            }
    }

    @Inject
    lateinit var analytics: AuthAnalyticsSdk

    /**
     * Computed once on first access; null when no mode was passed, which initScreen and
     * confirmAndFinish both handle through their else branch, like OTHER.
     */
    private val mode by lazyUnsafe { readMode(arguments)?.let { Mode.valueOf(it) } }
    private val email by lazyUnsafe { getEmail(arguments) }
    private val setStatusNavBarColors by lazyUnsafe { readSetStatusNavBarColors(arguments) }
    private val addTopStatusBarInsets by lazyUnsafe { readAddTopStatusBarInsets(arguments) }

    private val binding by ViewBindingDelegate(this, FragmentExternalAccMigrationBinding::bind)

    /**
     * Stays null unless applyStatusBarColors ran, and resetStatusBarColors then restores nothing.
     */
    private var statusNavBarHelper: StatusNavBarHelper? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before onViewCreated reads analytics, since reading the lateinit property
        // before injection throws.
        GoodInitializeSdk.authSdkComponent.injectExternalAccMigrationFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val impEvent = ExternalAccMigrationAnalytics.ExternalAccountScreenShow(
            mode = mode?.analyticName.orEmpty(),
            login = email.orEmpty()
        )
        if (addTopStatusBarInsets) binding.toolbar.applyInsets(Insets.TOP)
        analytics.onAnalyticEvent(eventName = impEvent.eventName, params = impEvent.params)
        if (setStatusNavBarColors) applyStatusBarColors()

        // System back delivers BACK_CLICKED as the screen result
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    deliverResult(Result.BACK_CLICKED)
                    // Disabling the callback stops a further back press from delivering a second
                    // result; the callback is also bound to viewLifecycleOwner, so it goes away
                    // with the view.
                    isEnabled = false
                }
            }
        )
        setupToolbar()
        initScreen()
    }

    /**
     * Does nothing when the host is not an AppCompatActivity or has no support action bar.
     */
    private fun withActionBar(action: (actionBar: ActionBar) -> Unit) {
        (activity as? AppCompatActivity)?.supportActionBar?.let { action(it) }
    }

    private fun bindOtherModeUi() {
        binding.ivMailVendor.setImageResource(R.drawable.ic_auth_other_email_28)
        // Only this generic icon is tinted; the Gmail icons in initScreen get no color filter.
        binding.ivMailVendor.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorIconPrimary))
        binding.tvTitle.setText(R.string.auth_sdk_ext_acc_screen_external_mail_title)
        binding.tvSubTitle.setText(R.string.auth_sdk_ext_acc_screen_external_mail_subtitle)
        binding.btnConfirm.setText(R.string.auth_sdk_ext_acc_screen_btn_other_mail)
    }

    private fun initScreen() {
        when (mode) {
            Mode.GMAIL_MIGRATED -> {
                binding.ivMailVendor.setImageResource(R.drawable.ic_auth_gmail)
                // Only the migrated mode puts the email into the title, and a null email becomes
                // an empty string.
                binding.tvTitle.setText(getString(R.string.auth_sdk_ext_acc_screen_gmail_migrated_title, email.orEmpty()))
                binding.tvSubTitle.setText(R.string.auth_sdk_ext_acc_screen_gmail_migrated_subtitle)
                binding.btnConfirm.setText(R.string.auth_sdk_ext_acc_screen_btn_gmail_migrated)
            }
            Mode.GMAIL_NOT_MIGRATED -> {
                binding.ivMailVendor.setImageResource(R.drawable.ic_auth_gmail)
                binding.tvTitle.setText(R.string.auth_sdk_ext_acc_screen_gmail_not_migrated_title)
                binding.tvSubTitle.setText(R.string.auth_sdk_ext_acc_screen_gmail_not_migrated_subtitle)
                binding.btnConfirm.setText(R.string.auth_sdk_ext_acc_screen_btn_gmail_not_migrated)
            }
            else -> bindOtherModeUi()
        }
        binding.btnConfirm.setDelayedClickListener { confirmAndFinish() }
    }

    private fun applyStatusBarColors() {
        // Returns early when the fragment is detached from its activity.
        val ctx = activity ?: return
        val newColor = ContextCompat.getColor(ctx, R.color.colorBackgroundSecondary)
        // The helper is created only on the first call; later calls reuse it and call
        // setStatusBarColor instead of saveAndSetStatusBarColor for the status bar.
        val helper = statusNavBarHelper
        if (helper != null) {
            helper.setStatusBarColor(ctx, newColor)
            helper.saveAndSetNavigationBarColor(ctx, newColor)
        } else {
            statusNavBarHelper = StatusNavBarHelper().apply {
                saveAndSetStatusBarColor(ctx, newColor)
                saveAndSetNavigationBarColor(ctx, newColor)
            }
        }
    }

    private fun setupToolbar() {
        // The tint is skipped when the toolbar has no navigation icon.
        binding.toolbar.navigationIcon?.setTint(ContextCompat.getColor(requireContext(), R.color.colorBackgroundAccent))
        binding.toolbar.setNavigationOnClickListener {
            deliverResult(Result.BACK_CLICKED)
        }
    }

    /**
     * For example, GMAIL_NOT_MIGRATED gives MIGRATION_CLICKED, while OTHER or a null mode gives
     * REG_CLICKED.
     */
    private fun confirmAndFinish() {
        deliverResult(
            when (mode) {
                Mode.GMAIL_MIGRATED -> Result.ENTER_CLICKED
                Mode.GMAIL_NOT_MIGRATED -> Result.MIGRATION_CLICKED
                else -> Result.REG_CLICKED
            }
        )
    }

    private fun deliverResult(result: Result) {
        // The email is re-read from arguments and included even when null, so the listener can
        // read it back with getEmail.
        val data = bundleOf(
            TAG_EMAIL to getEmail(arguments),
            TAG_RESULT to result.name
        )
        // The result event carries only mode and login, not which Result was chosen.
        val resultEvent = ExternalAccMigrationAnalytics.ExternalAccountScreenResult(
            mode = mode?.analyticName.orEmpty(),
            login = email.orEmpty()
        )
        analytics.onAnalyticEvent(eventName = resultEvent.eventName, params = resultEvent.params)
        resetStatusBarColors()
        withActionBar { it.show() }
        val fragmentManager = parentFragmentManager
        // The pop runs synchronously before the result is set, and the result goes to the same
        // FragmentManager under getResultKey.
        fragmentManager.popBackStackImmediate()
        fragmentManager.setFragmentResult(getResultKey(), data)
    }

    private fun resetStatusBarColors() {
        val ctx = activity ?: return
        // Both restores are skipped when no helper was created.
        statusNavBarHelper?.restoreStatusBarColor(ctx)
        statusNavBarHelper?.restoreNavigationBarColor(ctx)
    }
}
