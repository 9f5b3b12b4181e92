/*
 * Sheet dialog for choosing the READ, DELETE or ARCHIVE quick action option. onViewCreated logs
 * the opening, shows the archive choice only if the configuration allows it and rounds the
 * picture. It then checks the radio button for the stored option and only after that attaches the
 * listeners. Checking a button updates selectedOption, bolds its label and swaps the picture. Save
 * stores the choice through QuickActionOptionProvider only when it differs from the loaded one,
 * then hides the sheet and shows a snackbar whose button opens the application settings.
 */
package ru.pelraro.ui.quickactions

import android.graphics.Outline
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.util.log.Log
import ru.pelraro.util.reporter.LONG

@AndroidEntryPoint
class QuickActionDialog : Hilt_QuickActionDialog() {

    companion object {

        private val log = Log.getLog("QuickActionDialog")
        /**
         * Bundle key under which newInstance stores the forPromo flag.
         */
        private const val ARG_FOR_PROMO = "QuickActionDialog.arg_for_promo"

        @JvmStatic
        fun newInstance(forPromo: Boolean) = QuickActionDialog()
            .apply {
                arguments = Bundle(1).apply { putBoolean(ARG_FOR_PROMO, forPromo) }
            }
    }

    override val peekHeightPercent: Int = 100

    @LayoutRes
    override fun getLayoutResId(): Int {
        return R.layout.quick_action_dialog_layout
    }

    /**
     * Becomes true only when a different option was saved, and onPreDismiss then skips the
     * "closed" event; saving the unchanged option still counts as a plain close.
     */
    private var optionChanged = false

    override fun onPreDismiss() {
        super.onPreDismiss()
        if (!optionChanged) {
            MailAppDependencies.analytics(requireContext()).onQuickActionOptionsDialogClosed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MailAppDependencies.analytics(requireContext()).onQuickActionOptionsDialogOpened()
        // Only this flag switches the archive button to VISIBLE; otherwise it keeps the visibility
        // the layout gives it.
        if (ConfigurationRepository.from(context).configuration.isArchiveActionEnabled) {
            archiveOption.visibility = View.VISIBLE
        }
        imageView.applyRoundedOutline()
        restoreSelection()

        closeButton.setOnClickListener(::handleCloseClick)
        saveButton.setOnClickListener(::handleSaveClick)
        // Listeners are attached after restoreSelection, so its programmatic isChecked does not
        // run handleOptionChecked.
        optionsGroup.setOnCheckedChangeListener(::handleOptionChecked)
    }

    private fun handleCloseClick(view: View) {
        hideSheet()
    }

    private fun handleSaveClick(view: View) {
        applyOption()
    }

    /**
     * An unknown id is logged and leaves selectedOption as it was, but the picture is still
     * refreshed from it.
     */
    private fun handleOptionChecked(radioGroup: RadioGroup, @IdRes id: Int) {
        when (id) {
            R.id.option_delete -> {
                selectedOption = QuickActionOption.DELETE
                deleteOption.updateTypeface()
            }
            R.id.option_read -> {
                selectedOption = QuickActionOption.READ
                readOption.updateTypeface()
            }
            R.id.option_archive -> {
                selectedOption = QuickActionOption.ARCHIVE
                archiveOption.updateTypeface()
            }
            else -> log.e("Unexpected option. Current option ${initialOption.name}")
        }
        updateIcon(selectedOption)
    }

    private fun updateIcon(option: QuickActionOption) {
        // Any option other than READ and DELETE, including ARCHIVE and NONE, shows the archive
        // picture.
        val icon = when(option) {
            QuickActionOption.READ -> ResourcesCompat.getDrawable(resources,R.drawable.quick_action_image_read, null)
            QuickActionOption.DELETE -> ResourcesCompat.getDrawable(resources,R.drawable.quick_action_image_delete, null)
            else -> ResourcesCompat.getDrawable(resources,R.drawable.quick_action_image_archive, null)
        }
        imageView.setImageDrawable(icon)
    }

    private fun applyOption() {
        // Example: with READ loaded and READ still selected, nothing is saved and optionChanged
        // stays false, yet the sheet is hidden and the snackbar shown.
        if (initialOption != selectedOption) {
            optionProvider.saveOption(selectedOption)
            optionChanged = true
            MailAppDependencies.analytics(requireContext()).onQuickActionOptionSelected(selectedOption.name)
        }
        hideSheet()
        makeSnackbar()
    }

    private fun makeSnackbar() {
        // When the fragment is no longer attached to an activity, no snackbar is shown.
        val fragmentActivity = activity ?: return
        val params = SnackbarParams()
            .setMessage(getString(R.string.quick_action_dialog_message))
            .setButton(getString(R.string.quick_action_dialog_undo_label)) {
                openSettingsFromSnackbar(fragmentActivity, it)
            }
            .setDuration(LONG.getDuration(fragmentActivity))
        (fragmentActivity as SnackbarUpdater).showSnackbar(params)
    }

    private fun openSettingsFromSnackbar(activity: FragmentActivity, view: View) {
        SettingsNavigator.openApplicationSettings(activity)
    }

    // Bolds the receiver and resets the other options to normal
    private fun RadioButton.updateTypeface() {
        // Buttons are compared by reference, so exactly the receiver is bold and the other two are
        // normal.
        readOption.setTypeface(null, if (readOption == this) Typeface.BOLD else Typeface.NORMAL)
        deleteOption.setTypeface(null, if (deleteOption == this) Typeface.BOLD else Typeface.NORMAL)
        archiveOption.setTypeface(null, if (archiveOption == this) Typeface.BOLD else Typeface.NORMAL)
    }

    private fun restoreSelection() {
        // A stored NONE keeps the current selection, which starts as READ, so READ is checked when
        // no option was saved.
        if (initialOption != QuickActionOption.NONE && initialOption != selectedOption) {
            selectedOption = initialOption
        }
        updateIcon(selectedOption)
        // Every value besides READ and DELETE falls to ARCHIVE, so selectedOption always ends up
        // as one of the three choices.
        when (selectedOption) {
            QuickActionOption.READ -> {
                selectedOption = QuickActionOption.READ
                readOption.isChecked = true
                readOption.updateTypeface()
            }
            QuickActionOption.DELETE -> {
                selectedOption = QuickActionOption.DELETE
                deleteOption.isChecked = true
                deleteOption.updateTypeface()
            }
            else -> {
                selectedOption = QuickActionOption.ARCHIVE
                archiveOption.isChecked = true
                archiveOption.updateTypeface()
            }
        }
    }

    private fun View.applyRoundedOutline() {
        clipToOutline = true
        val provider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val radius = requireContext().resources.getDimension(R.dimen.bottom_sheet_corner_radius)
                // The rectangle reaches radius pixels below the view, so only the top corners look
                // rounded; with radius 16 and height 200 its bottom is 216.
                outline.setRoundRect(Rect(0, 0, view.measuredWidth, view.measuredHeight + radius.toInt()), radius)
            }
        }
        outlineProvider = provider
    }

    // Lazy without synchronization
    private fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

    /**
     * The view lookups below call requireView, so reading them before onViewCreated throws
     * IllegalStateException; once read, each keeps the first view's instance.
     */
    private val optionProvider: QuickActionOptionProvider by unsafeLazy { QuickActionOptionProvider(requireContext()) }
    private val imageView: ImageView by unsafeLazy { requireView().findViewById(R.id.image) }
    private val saveButton: Button by unsafeLazy { requireView().findViewById(R.id.button_save) }
    private val closeButton: ImageButton by unsafeLazy { requireView().findViewById(R.id.button_close) }
    private val optionsGroup: RadioGroup by unsafeLazy { requireView().findViewById(R.id.options) }
    private val readOption: RadioButton by unsafeLazy { requireView().findViewById(R.id.option_read) }
    private val deleteOption: RadioButton by unsafeLazy { requireView().findViewById(R.id.option_delete) }
    private val archiveOption: RadioButton by unsafeLazy { requireView().findViewById(R.id.option_archive) }

    /**
     * Starting value, used when the stored option is NONE.
     */
    private var selectedOption = QuickActionOption.READ
    /**
     * Loaded once on first use and not reloaded after saveOption, so it stays the value from when
     * the dialog opened.
     */
    private val initialOption: QuickActionOption by unsafeLazy { optionProvider.loadOption() }
}
