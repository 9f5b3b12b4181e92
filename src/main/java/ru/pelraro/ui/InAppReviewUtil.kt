/*
 * Decides when to ask the Play in-app review API for a review and records each outcome in
 * SharedPreferences. maybeRequestReview reads the stored state and timestamp. It asks the first
 * time when no state is stored and the app has started enough times. After that it asks again once
 * a state-specific number of days has passed since the last attempt. requestReview fetches a
 * ReviewInfo and showReviewDialog launches the flow with it. Each success or failure is saved
 * through persistReviewState, and the next maybeRequestReview call reads that state.
 */
package ru.pelraro.ui

import android.app.Activity
import android.content.SharedPreferences
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import java.util.concurrent.TimeUnit
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.util.DaysOfUsageCounter
import ru.pelraro.util.log.Log

object InAppReviewUtil {
    private val log = Log.getLog("InAppReviewUtil")

    @JvmStatic
    fun maybeRequestReview(activity: Activity,
                           prefs: SharedPreferences,
                           config: Configuration.InAppReviewConfig) {
        if (!config.isEnabled) return

        // A missing timestamp reads as 0, but in that case the state is also empty, so only the
        // first-request rule can apply.
        val timestamp = prefs.getLong("review_asked_date", 0L)
        val state = prefs.getString("review_asked_state", "")
        val runs = DaysOfUsageCounter.getRunsCountIgnoreUpdate(activity.applicationContext)
        // With appStartsBeforeShowRate = 5, the request comes on the sixth counted run, because
        // runs must be greater than 5.
        val isFirstRateRequested = state.isNullOrEmpty() && runs > config.appStartsBeforeShowRate
        // This time is captured once and passed down to the stored record, so the saved date is
        // when the request started, not when it finished.
        val currentTimeMillis = System.currentTimeMillis()
        val elapsed = currentTimeMillis - timestamp
        // With daysRequestFailed = 3, elapsed must exceed 259,200,000 ms before a failed request
        // is retried.
        val isNextRateRequestedDueToRequestFlowFail = state == "request_failed"
            && elapsed > TimeUnit.DAYS.toMillis(config.daysRequestFailed.toLong())
        val isNextRateRequestedDueToShowFlowFail = state == "flow_failed"
            && elapsed > TimeUnit.DAYS.toMillis(config.daysRequestSuccessFlowFailed.toLong())
        val isNextRateRequested = state == "flow_success"
            && elapsed > TimeUnit.DAYS.toMillis(config.daysFlowSuccess.toLong())

        if (isFirstRateRequested || isNextRateRequestedDueToRequestFlowFail
            || isNextRateRequestedDueToShowFlowFail || isNextRateRequested) {
            requestReview(activity, prefs, currentTimeMillis)
        }
    }

    private fun requestReview(activity: Activity, prefs: SharedPreferences, currentTime: Long) {
        val manager = ReviewManagerFactory.create(activity)
        val requestFlow = manager.requestReviewFlow()
        // This listener runs on both success and failure, and showReviewDialog branches on the
        // task's result.
        requestFlow.addOnCompleteListener {
            showReviewDialog(manager, activity, prefs, currentTime, it)
        }
    }

    private fun showReviewDialog(manager: ReviewManager,
                                 activity: Activity,
                                 prefs: SharedPreferences,
                                 currentTime: Long,
                                 it: Task<ReviewInfo>) {
        if (it.isSuccessful) {
            val flow = manager.launchReviewFlow(activity, it.result)
            // A successful launch task does not tell whether the dialog appeared or a review was
            // left, so this only records that the flow completed.
            flow.addOnSuccessListener {
                log.d("In-app review flow success")
                MailAppDependencies.analytics(activity.applicationContext).onInAppReview("shown")
                persistReviewState(prefs, currentTime, "flow_success")
            }

            flow.addOnFailureListener {
                log.e("In-app review flow failed")
                MailAppDependencies.analytics(activity.applicationContext).onInAppReview("failed")
                persistReviewState(prefs, currentTime, "flow_failed")
            }
        } else {
            log.e("In-app review request failed")
            persistReviewState(prefs, currentTime, "request_failed")
        }
    }

    /**
     * Both keys go in one edit so the state and its date change together; apply writes them
     * asynchronously.
     */
    private fun persistReviewState(prefs: SharedPreferences, currentTime: Long, state: String) {
        val editor = prefs.edit()
        editor.putString("review_asked_state", state)
        editor.putLong("review_asked_date", currentTime)
        editor.apply()
    }
}
