/*
 * Shows a star-rating question. The rating bar, question text and next button are bound first, and
 * the view model is created last with the StarStep; it sends the text and star count back through
 * the View callbacks. Every rating change is rounded up to whole stars and announced for
 * accessibility. A change goes to analytics only when it comes from the user and differs from the
 * last reported value. The next button submits the whole-star rating, and the last reported rating
 * survives recreation through the saved instance state.
 */
package ru.pelraro.survey.stars

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.math.ceil
import ru.pelraro.SurveyAnalytics
import ru.pelraro.march.viewmodel.viewModelWithData
import ru.pelraro.ratebar.BaseRatingBar
import ru.pelraro.step.Step
import ru.pelraro.ui.view.FontButton
import ru.pelraro.util.AnalyticProjectProvider

@AndroidEntryPoint
class StarsFragment : Hilt_StarsFragment(), StarsViewModel.View {

    private lateinit var viewModel: StarsViewModel

    private lateinit var rateBar: BaseRatingBar
    private lateinit var questionTextView: TextView
    private lateinit var nextButton: FontButton
    /**
     * Last rating sent to analytics; it is saved and restored so the same rating is not reported
     * twice after recreation.
     */
    private var currentRating: Int = 0

    @Inject
    lateinit var analytics: SurveyAnalytics

    /**
     * Not injected; it is created in onViewCreated before the rating listener and showStarCount
     * use it.
     */
    lateinit var acsDelegate: StarsAcsDelegate

    override fun getStepClass(): Class<out Step> = StarStep::class.java

    override fun showQuestion(question: String) {
        questionTextView.text = question
    }

    override fun showStarCount(count: Int) {
        val oldRating = rateBar.rating
        rateBar.numStars = count
        // Reset and restore the rating so the bar redraws with the new star count
        rateBar.rating = 0f
        rateBar.rating = oldRating
        acsDelegate.setRateBarDescription(rateBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {
        return inflater.inflate(R.layout.stars_fragment, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("prefs_rating_key", currentRating)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Defaults to 0 without saved state, so the first user rating, which is at least one, is
        // always reported.
        currentRating = savedInstanceState?.getInt("prefs_rating_key") ?: 0
        acsDelegate = StarsAcsDelegate(requireContext())
        rateBar = view.findViewById(R.id.rate_bar)
        // The bound step must be a StarStep, because this cast throws for any other step type.
        val stepInfo = stepInfo as StarStep
        val project = AnalyticProjectProvider.getProjectName()
        rateBar.setOnRatingChangeListener(
            BaseRatingBar.OnRatingChangeListener { ratingBar: BaseRatingBar, rating: Float, fromUser: Boolean ->
                // Round up to whole stars, with at least one star selected
                var rating = rating
                // For example, 2.3 becomes 3, and a bar at 0 is forced to 1.
                rating = ceil(rating)
                if (rating == 0f) rating = 1f
                ratingBar.rating = rating
                val intRating = ratingBar.rating.toInt()
                acsDelegate.announceRating(ratingBar, intRating)
                if (fromUser && intRating != currentRating) {
                    currentRating = intRating
                    analytics.surveyClicked(
                        stepInfo.surveyId,
                        StarStep.QUESTION_TYPE_STARS,
                        stepInfo.id,
                        intRating,
                        project
                    )
                }
                nextButton.isEnabled = true
            })
        acsDelegate.setRateBarDescription(rateBar)
        acsDelegate.setupAccessibility(rateBar)
        questionTextView = view.findViewById(R.id.text_question)
        nextButton = view.findViewById(R.id.next_button)
        nextButton.setOnClickListener {
            viewModel.onStarsAnswered(rateBar.rating.toInt())
        }
        // The button stays disabled until the bar holds at least one whole star.
        nextButton.isEnabled = rateBar.rating.toInt() != 0
        // Created after the views are bound, because the view model may call showQuestion and
        // showStarCount, which write to them.
        viewModel = viewModelWithData(StarsViewModel::class.java, this, stepInfo)
    }

    companion object
}
