/*
 * Builds the pull-to-navigate view and connects it to a pull dispatcher. Crossing the threshold
 * selects the suggestion text and crossing back deselects it, while pull progress drives a Lottie
 * animation. The layout is inflated without attaching it to viewGroup, so the caller must add the
 * returned view.
 */
package ru.pelraro.ui.fragments.mailbox.pull

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.my.mail.R

class PullToNavigateViewConfigurator {
    fun configurePullToNavigate(inflater: LayoutInflater, viewGroup: ViewGroup, pullStateObservable: PullStateObservable, pullAnimationController: PullAnimationController): View {
        val pullToNavigateLayout = inflater.inflate(R.layout.pull_to_navigate, viewGroup, false) as ViewGroup
        // Each view is looked up once and captured by the observer and delegate below.
        val suggestionTextView = pullToNavigateLayout.findViewById<TextView>(R.id.navigate_suggestion_text)
        pullStateObservable.addPullStateObserver(object : PullStateObserver {
            override fun onThresholdBackCrossed() {
                suggestionTextView.isSelected = false
            }

            override fun onThresholdCrossed() {
                suggestionTextView.isSelected = true
            }
        })
        val lottieAnimationView = pullToNavigateLayout.findViewById<LottieAnimationView>(R.id.pull_animation)
        pullAnimationController.setAnimationDelegate(object : PullAnimationDelegate {
            override fun updateProgress(progress: Float) {
                // PullForActionDispatcherImpl clamps progress to the 0 to 1 range before calling
                // this, and LottieAnimationView.progress takes that same range.
                lottieAnimationView.progress = progress
            }

            override fun onPullReleased() {
                // A release with no progress leaves the animation untouched.
                if (lottieAnimationView.progress > 0f) {
                    // The max frame is capped at the current frame only around the resumeAnimation() call, then
                    // set back to this saved value.
                    val savedMaxFrame = lottieAnimationView.maxFrame.toInt()
                    lottieAnimationView.setMaxFrame(lottieAnimationView.frame)
                    lottieAnimationView.resumeAnimation()
                    lottieAnimationView.setMaxFrame(savedMaxFrame)
                }
            }
        })
        return pullToNavigateLayout
    }
}
