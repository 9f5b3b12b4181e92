/*
 * Bottom-sheet promo sheet that hosts a survey. It binds a SurveyViewModel with the survey id from
 * its arguments and swaps in a child fragment for each step the view model pushes. The close
 * button and dismissal are forwarded to the view model, and close() from the view model hides the
 * sheet. The dialog and drawer backgrounds are tinted with the survey popup colour, which is also
 * applied to the navigation bar while the sheet is shown and restored when the view is destroyed.
 */
package ru.pelraro.survey

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.csat.R
import ru.pelraro.march.viewmodel.viewModelWithData
import ru.pelraro.step.UiStep
import ru.pelraro.ui.bottomsheet.NavigationBarColorManager
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.util.log.Log

@AndroidEntryPoint
class SurveyPromoPlate : Hilt_SurveyPromoPlate(), PromoSheet, SurveyViewModel.View {

    private val navigationBarColorManager = NavigationBarColorManager()

    private lateinit var crossCloseButton: ImageButton
    private lateinit var contentContainer: ViewGroup
    private lateinit var surveyViewModel: SurveyViewModel

    override fun onDestroyView() {
        navigationBarColorManager.restoreNavigationBarColor(requireActivity())
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Deferred through the view's message queue, so updateNavigationBarColor checks isAdded in
        // case the fragment is detached by then.
        view?.post { updateNavigationBarColor() }

        // In portrait an expanded sheet is collapsed. On landscape phones (isFullScreen) a
        // collapsed sheet is expanded. Landscape tablets keep their state.
        bottomBehavior?.let { behavior ->
            if (SystemUtils.isPortrait(requireContext())) {
                if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            } else if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED &&
                isFullScreen()
            ) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        crossCloseButton = view.findViewById(R.id.button_close)
        crossCloseButton.setOnClickListener {
            onCloseClicked()
        }
        contentContainer = view.findViewById(R.id.content_container)
        applyBackgroundTint(view.findViewById(R.id.survey_dialog), backgroundColor)
        getDrawer()?.let { drawer ->
            drawer.setBackgroundResource(R.drawable.backdrop_survey_bg)
            applyBackgroundTint(drawer, backgroundColor)
        }
        log.d("On View Created")

        // Binds this sheet as the View with surveyId as data, which
        // SurveyViewModel.onDataInitialized uses to load the survey.
        surveyViewModel = viewModelWithData(SurveyViewModel::class.java, this, surveyId)
    }

    private fun onCloseClicked() {
        surveyViewModel.onCloseClicked()
    }

    override fun onPreDismiss() {
        super.onPreDismiss()
        surveyViewModel.onDismissed()
    }

    override fun close() {
        hideSheet()
    }

    private fun applyBackgroundTint(view: View, color: Int) {
        // BlendModeColorFilter needs API 29, so older devices use the deprecated PorterDuff
        // overload with the same SRC_IN mode.
        if (SdkUtils.isAtLeastApi29()) {
            view.background.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_IN)
        } else {
            @Suppress("Deprecation")
            view.background.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    private fun updateNavigationBarColor() {
        if (isAdded) {
            navigationBarColorManager.applyNavigationBarColor(backgroundColor, requireActivity())
        }
    }

    override fun popBackStack() {
        dismissAllowingStateLoss()
    }

    override fun showStep(step: UiStep) {
        log.d("Show step: $step")

        val fragment = step.createFragment()
        // The fragment reads its step back from its arguments.
        (fragment as? SurveyFragment)?.setStep(step.getStep())
        val fragmentTag = step.getStep().id.toString()
        // The tag is the step id, so a step already shown is not recreated if it is emitted again,
        // while a new id replaces the previous child.
        if (childFragmentManager.findFragmentByTag(fragmentTag) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.content_container, fragment, fragmentTag)
                .commitNowAllowingStateLoss()
        }
    }

    override fun getLayoutResId(): Int = R.layout.steps_dialog

    override val peekHeightPercent: Int
        get() = 100

    /**
     * For example, a phone in landscape gives true, a tablet in landscape gives false, and any
     * portrait gives false.
     */
    override fun isFullScreen(): Boolean =
        SystemUtils.isLandscape(requireContext()) && !SystemUtils.isTablet(requireContext())

    private val backgroundColor: Int
        get() = ContextCompat.getColor(requireContext(), ru.pelraro.csat.R.color.survey_popup_bg)

    /**
     * getLong returns 0 if SURVEY_ID_KEY is missing.
     */
    private val surveyId: Long get() = requireArguments().getLong(SURVEY_ID_KEY)

    companion object {
        private val log = Log.getLog("SurveyPromoPlate")
    }
}
