/*
 * Forwards each stories analytics event, with its story id and part number where given, unchanged
 * to the app's MailAnalyticsKt.
 */
package ru.pelraro.dependencies.stories

import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.stories.StoriesAnalytics

internal class StoriesAnalyticsImpl(private val mailAppAnalytics: MailAnalyticsKt) : StoriesAnalytics {
    override fun storiesStackShown() {
        mailAppAnalytics.storiesStackShown()
    }

    override fun storyClicked(storyId: String) {
        mailAppAnalytics.storyClicked(storyId)
    }

    override fun storiesCloseClick() {
        mailAppAnalytics.storiesCloseClick()
    }

    override fun storiesClosedBySwipe() {
        mailAppAnalytics.storiesClosedBySwipe()
    }

    override fun storyPartViewed(storyId: String, partNumber: Int) {
        mailAppAnalytics.storyPartViewed(storyId, partNumber)
    }

    override fun storyActionClicked(storyId: String, partNumber: Int) {
        mailAppAnalytics.storyActionClicked(storyId, partNumber)
    }
}
