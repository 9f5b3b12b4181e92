/*
 * Renders the back layer of the swipe-sort screen from a ScreenState, showing either a loading
 * spinner or an empty-state panel of image, header, text and action button. Two lazily built
 * EmptyScreenSettings variants hold the resources for the all-processed and no-connection panels.
 * showSettings copies one of them into the views, and the four views then fade in through
 * AnimationWrapper. Each render call reports the shown state to SwipeSortAnalytics, except Cards,
 * which only hides the panel and spinner.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.ui

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.airbnb.lottie.LottieAnimationView
import com.my.mail.R

import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.MailSwipeSortViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.ScreenState
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortAnalytics
import ru.pelraro.ui.utils.getColorFromAttr

@Suppress("MagicNumber")
internal class BackScreenSection(
    private val view: View,
    viewModel: MailSwipeSortViewModel,
    private val analytics: SwipeSortAnalytics
) {
    /**
     * Resource bundle for one empty-state panel; the IDs are resolved against the stored context
     * only when a getter runs.
     */
    sealed class EmptyScreenSettings(
        private val context: Context,
        val buttonAction: () -> Unit,
        private val imageRes: Int,
        private val isImageAnimated: Boolean,
        private val headerTextRes: Int,
        private val textRes: Int,
        @DrawableRes
        val buttonBgRes: Int,
        @AttrRes
        private val buttonTextColorAttr: Int,
        @StringRes
        private val buttonTextRes: Int
    ) {
        /**
         * Static done panel: the image is a plain drawable and the button text uses the contrast
         * colour.
         */
        class AllProcessed(
            context: Context,
            buttonAction: () -> Unit
        ) : EmptyScreenSettings(
            context = context,
            buttonAction = buttonAction,
            imageRes = R.drawable.swipe_sort_done,
            isImageAnimated = false,
            headerTextRes = R.string.swipe_sort_all_processed_header,
            textRes = R.string.swipe_sort_all_processed_text,
            buttonBgRes = R.drawable.swipe_sort_back_action_bg,
            buttonTextColorAttr = R.attr.vkuiColorTextContrast,
            buttonTextRes = R.string.swipe_sort_to_mails
        )

        /**
         * imageRes here is a raw resource, so isImageAnimated is true and bindImage passes it to
         * setAnimation instead of setImageResource.
         */
        class NoConnection(
            context: Context,
            buttonAction: () -> Unit
        ) : EmptyScreenSettings(
            context = context,
            buttonAction = buttonAction,
            imageRes = R.raw.connection_error_icon_raw,
            isImageAnimated = true,
            headerTextRes = R.string.swipe_sort_no_connection_header,
            textRes = R.string.swipe_sort_no_connection_text,
            buttonBgRes = R.drawable.swipe_sort_refresh_action_bg,
            buttonTextColorAttr = R.attr.vkuiColorTextPrimary,
            buttonTextRes = R.string.swipe_sort_refresh
        )

        /**
         * The flag picks between loading imageRes as a Lottie animation and as a drawable, so it
         * must match the kind of resource imageRes refers to.
         */
        fun bindImage(view: LottieAnimationView) {
            if (isImageAnimated) {
                view.setAnimation(imageRes)
            } else {
                view.setImageResource(imageRes)
            }
        }

        fun getHeaderText(): String = context.resources.getString(headerTextRes)
        fun getText(): String = context.resources.getString(textRes)
        fun getButtonText(): String = context.resources.getString(buttonTextRes)

        /**
         * Resolves the theme attribute through the context, so the button colour follows the
         * current theme.
         */
        fun getButtonTextColor() = context.getColorFromAttr(buttonTextColorAttr)
    }

    private val imageView: LottieAnimationView = view.findViewById(R.id.back_state_image)
    private val headerView: TextView = view.findViewById(R.id.back_state_header)
    private val textView: TextView = view.findViewById(R.id.back_state_text)
    private val actionButton: TextView = view.findViewById(R.id.back_state_action_button)

    private val spinnerWrapper = AnimationWrapper(view.findViewById(R.id.loading_spinner))
    /**
     * One wrapper per panel view, the same four views hideContent hides; render fades them in
     * together.
     */
    private val animatedViews = listOf(
        imageView, headerView, textView, actionButton
    ).map { AnimationWrapper(it) }

    /**
     * Built on first use; its button sends GoBackButtonPressed to the view model.
     */
    private val allProcessedSettings by lazy {
        EmptyScreenSettings.AllProcessed(view.context) {
            viewModel.eventHandler(MailSwipeSortViewModel.Event.GoBackButtonPressed)
        }
    }

    /**
     * Built on first use; its button sends RefreshButtonPressed so the view model can retry.
     */
    private val noConnectionSettings by lazy {
        EmptyScreenSettings.NoConnection(view.context) {
            viewModel.eventHandler(MailSwipeSortViewModel.Event.RefreshButtonPressed)
        }
    }

    /**
     * Overwrites every panel view, click listener included, so switching between the two panels
     * keeps nothing from the previous one.
     */
    private fun showSettings(settings: EmptyScreenSettings) {
        settings.bindImage(imageView)
        headerView.text = settings.getHeaderText()
        textView.text = settings.getText()
        actionButton.setBackgroundResource(settings.buttonBgRes)
        actionButton.setTextColor(settings.getButtonTextColor())
        actionButton.text = settings.getButtonText()
        actionButton.setOnClickListener {
            settings.buttonAction()
        }
    }

    /**
     * Hides the panel at once, bypassing the wrappers' fade animations.
     */
    private fun hideContent() {
        imageView.visibility = View.GONE
        headerView.visibility = View.GONE
        textView.visibility = View.GONE
        actionButton.visibility = View.GONE
    }

    /**
     * Safe to call again with the same state for the fades, since a wrapper skips a fade already
     * running or already reached, but the analytics call fires on every call.
     */
    fun render(state: ScreenState) {
        when (state) {
            is ScreenState.Loading -> {
                spinnerWrapper.fadeIn()
                hideContent()

                analytics.onLoadingShown()
            }
            is ScreenState.AllProcessed -> {
                spinnerWrapper.fadeOut()
                // Content is bound before the fade starts, so the views appear with the new texts.
                showSettings(allProcessedSettings)
                animatedViews.forEach { it.fadeIn() }

                analytics.onAllProcessed()
            }
            is ScreenState.NoConnection -> {
                spinnerWrapper.fadeOut()
                showSettings(noConnectionSettings)
                animatedViews.forEach { it.fadeIn() }

                analytics.onNoConnection()
            }
            is ScreenState.Cards -> {
                // The panel disappears at once while the spinner fades out; this state sends no
                // analytics event.
                hideContent()
                spinnerWrapper.fadeOut()
            }
        }
    }
}
