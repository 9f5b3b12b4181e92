/*
 * Runs the translation bar in a mail view. It binds the bar's views under a parent view and
 * forwards their clicks to TranslateViewModel as Events. It redraws from the view model's state
 * flow and reacts to one-shot section effects from its event flow. State drives visibility, button
 * labels, enabled flags and the progress bar. Effects open a language dropdown anchored on the
 * from or to button, replace it with an overflow menu, or show an error snackbar. The open
 * dropdown is kept in a field so only one exists at a time, and its dismiss listener clears that
 * field.
 */
package ru.pelraro.ui.fragments.mailbox.translate

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.portal.features.SnackbarHost
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateLanguage
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateLanguage.DE
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateLanguage.EN
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateLanguage.ES
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateLanguage.FR
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateLanguage.RU
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.TranslateViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.TranslateViewModel.Event
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.TranslateViewModel.TranslateLanguageDestination
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.TranslateViewModel.TranslateLanguageDestination.FROM
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor.Effect

class TranslateSection(
    fragment: Fragment,
    parentView: View,
    private val snackBarHost: SnackbarHost,
    private val onTranslateListener: OnTranslateListener,
    private val viewModel: TranslateViewModel
) {
    private var translateLayout: ViewGroup? = null
    private var fromLanguageButton: Button? = null
    private var toLanguageButton: Button? = null
    private var translationSwitcher: TextView? = null
    private var dropdownWindow: PopupWindow? = null
    private var progressBar: ContentLoadingProgressBar? = null
    /**
     * Assigned only inside bindViews, and only when the translate layout is found under the parent
     * view.
     */
    private lateinit var langData: Map<TranslateLanguage, LanguageData>
    /**
     * Fixed when the views are bound; it selects the short or full text from each LanguageData
     * entry for the button labels.
     */
    private var useShortNames = false

    /**
     * Views are bound before either flow is collected, because applyState and handleEffect read
     * the bound fields. Null states from the state flow are skipped.
     */
    init {
        bindViews(parentView)
        fragment.collectOnFragmentLifecycle(viewModel.stateFlow) { it?.let(::applyState) }
        fragment.collectOnFragmentLifecycle(viewModel.eventFlow, ::handleEffect)
    }

    private fun applyState(state: TranslateViewModel.State) = with(state) {
        // The listener is told the visibility on every state emission, whether or not it changed.
        onTranslateListener.onTranslateVisibilityChanged(isVisible)
        translateLayout?.visibility = if (isVisible) View.VISIBLE else View.GONE

        // While hidden, the labels, enabled flags and progress bar keep whatever the last visible
        // state set.
        if (!isVisible) return@with
        fromLanguageButton?.text = getLanguageLabel(fromLang)
        fromLanguageButton?.isEnabled = isEnabled

        toLanguageButton?.text = getLanguageLabel(toLang)
        toLanguageButton?.isEnabled = isEnabled

        translationSwitcher?.isEnabled = isEnabled
        translationSwitcher?.setText(if (showOriginalButton) R.string.translate_original else R.string.translate)

        progressBar?.apply {
            if (inProgress) show() else hide()
        }
    }

    private fun handleEffect(effect: Effect.Section) {
        when (effect) {
            is Effect.ShowLanguageSelectorPopup -> {
                // FROM anchors the popup on the from button, and any other destination anchors it
                // on the to button.
                val anchorView = if (effect.destination == FROM) fromLanguageButton else toLanguageButton
                showDropdown(effect.destination, anchorView!!, effect.checkedLang, effect.disabledLang)
            }
            Effect.ShowClosePopup -> {
                closeDropdown()
            }
            Effect.Error -> {
                showErrorSnackbar()
            }
        }
    }

    private fun showErrorSnackbar() {
        // If the layout was never found, there is no context to load the message from, so no
        // snackbar is shown.
        translateLayout?.context?.let {
            val errorMessage = it.getString(R.string.translation_error)
            if (errorMessage != null) {
                snackBarHost.showSnackbar(errorMessage)
            }
        }
    }

    private fun showDropdown(
        destination: TranslateLanguageDestination,
        anchorView: View,
        checkedLang: TranslateLanguage,
        disabledLang: TranslateLanguage
    ) {
        // A second selector request is ignored while a dropdown is open. The field is reset only
        // by the dismiss listener, so a new dropdown can open only after the old one is dismissed.
        if (dropdownWindow != null) {
            return
        }

        val context =  anchorView.context
        val dropdownView = View.inflate(context, R.layout.translate_dropdown_window, null)

        // The content is measured before the window is created so that the window's height can
        // match the measured content.
        dropdownView.measure(WRAP_CONTENT, WRAP_CONTENT)

        dropdownWindow = PopupWindow(
            anchorView,
            WRAP_CONTENT,
            dropdownView.measuredHeight
        ).apply {
            contentView = dropdownView
            // Focusable and outside-touchable let a tap outside the popup, or the back key,
            // dismiss it, which runs onDropdownDismissed.
            isOutsideTouchable = true
            isFocusable = true
            elevation = context.resources.getDimension(R.dimen.popup_elevation)
            setOnDismissListener { onDropdownDismissed() }
            showAsDropDown(anchorView, 0, 0)
        }

        // Every enum value is bound, but bindDropdownItem finds each row through its id in
        // langData, so a language missing from the map gets no row behaviour.
        TranslateLanguage.values().forEach {
            bindDropdownItem(dropdownView, destination, it, checkedLang, disabledLang)
        }
    }

    private fun onDropdownDismissed() {
        dropdownWindow = null
    }

    /**
     * Handles the ShowClosePopup effect: any open dropdown is dismissed first, then the
     * close/never-translate menu is anchored on the whole translate layout.
     */
    private fun closeDropdown() {
        dropdownWindow?.dismiss()
        showOverflowMenu(translateLayout!!)
    }

    private fun bindViews(parentView: View) {
        translateLayout = parentView.findViewById<ViewGroup>(R.id.translate_layout)?.apply {
            // Short names are used in landscape or on tablets; full names are used only in
            // portrait on a phone.
            useShortNames = !SystemUtils.isPortrait(context) || SystemUtils.isTablet(context)
            langData = buildLanguageMap(context)

            fromLanguageButton = findViewById<Button>(R.id.from_language_button)?.apply {
                setOnClickListener { onFromLanguageClick() }
            }
            toLanguageButton = findViewById<Button>(R.id.to_language_button)?.apply {
                setOnClickListener { onToLanguageClick() }
            }
            findViewById<ImageView>(R.id.close_translate_chooser)?.apply {
                setOnClickListener { onCloseClick() }
            }
            findViewById<ImageView>(R.id.swap_translate_languages)?.apply {
                setOnClickListener { onSwapClick() }
            }

            translationSwitcher = findViewById<TextView>(R.id.translation_switcher)?.apply {
                setOnClickListener { onSwitcherClick() }
            }

            progressBar = findViewById<ContentLoadingProgressBar>(R.id.translate_progressbar)
        }
    }

    private fun createLanguageData(context: Context, @IdRes lngId: Int, @StringRes languageStringId: Int, @StringRes langShortStringId: Int): LanguageData {
        val languageText = context.getString(languageStringId)
        val languageShortText = context.getString(langShortStringId)
        return LanguageData(lngId, languageText, languageShortText)
    }

    private fun buildLanguageMap(context: Context) = hashMapOf(
        EN to createLanguageData(context, R.id.lng_eng, R.string.language_english, R.string.language_english_short),
        RU to createLanguageData(context, R.id.lng_rus, R.string.language_russian, R.string.language_russian_short),
        DE to createLanguageData(context, R.id.lng_ger, R.string.language_german, R.string.language_german_short),
        FR to createLanguageData(context, R.id.lng_fra, R.string.language_french, R.string.language_french_short),
        ES to createLanguageData(context, R.id.lng_spa, R.string.language_spanish, R.string.language_spanish_short)
    )

    /**
     * A language absent from the map gets no label text instead of throwing.
     */
    private fun getLanguageLabel(lang: TranslateLanguage): String =
        langData[lang]?.let { if (useShortNames) it.shortText else it.text } ?: ""

    /**
     * Marks one dropdown row for the given destination. For example, with checkedLang EN and
     * disabledLang RU: the EN row gets the contrast colour and no listener, the RU row is
     * disabled, and DE, FR and ES become clickable. Tapping DE sends LanguageSelected(DE,
     * destination).
     */
    private fun bindDropdownItem(dropdownView: View,
                                 destination: TranslateLanguageDestination,
                                 lang: TranslateLanguage,
                                 checkedLang: TranslateLanguage,
                                 disabledLang: TranslateLanguage) {
        langData[lang]?.let {
            dropdownView.findViewById<TextView>(it.id)?.apply {
                if (lang == checkedLang) {
                    setTextColor(ContextCompat.getColor(context, R.color.contrast_primary))
                }
                if (lang == disabledLang) {
                    isEnabled = false
                }
                // Only rows that are neither checked nor disabled report a selection, so choosing
                // the current language or the blocked one sends no event.
                if (lang != disabledLang && lang != checkedLang) {
                    setOnClickListener {
                        onLanguageSelected(lang, destination)
                    }
                }
            }
        }
    }

    private fun onCloseClick() {
        viewModel.handler(Event.CloseClicked)
    }

    private fun onFromLanguageClick() {
        viewModel.handler(Event.FromLanguageSelectorClicked)
    }

    private fun onToLanguageClick() {
        viewModel.handler(Event.ToLanguageSelectorClicked)
    }

    private fun onSwapClick() = viewModel.handler(Event.SwapLanguagesClicked)

    private fun onSwitcherClick() = viewModel.handler(Event.TranslationSwitcherClicked)

    /**
     * A new PopupMenu is built on each call. Its two actions map to popup events for the view
     * model, and nothing here keeps a reference to the menu.
     */
    private fun showOverflowMenu(view: ViewGroup) {
        val context = view.context
        PopupMenu(context, view).apply {
            inflate(R.menu.translate_section_menu)
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.toolbar_action_close -> {
                        viewModel.handler(Event.PopupCloseClicked)
                        true
                    }
                    R.id.toolbar_action_never_translate -> {
                        viewModel.handler(Event.PopupNeverTranslateClicked)
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
            gravity = Gravity.END
            show()
        }
    }

    /**
     * The selection is sent before the dismiss. The dismiss then runs the dismiss listener, which
     * clears dropdownWindow so that a later selector effect can open a new one.
     */
    private fun onLanguageSelected(lang: TranslateLanguage, destination: TranslateLanguageDestination) {
        viewModel.handler(Event.LanguageSelected(lang, destination))
        dropdownWindow?.dismiss()
    }

    companion object
}
