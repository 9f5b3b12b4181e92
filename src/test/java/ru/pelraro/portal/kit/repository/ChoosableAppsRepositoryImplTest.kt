package ru.pelraro.portal.kit.repository

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.di.FeatureRegistrar
import ru.pelraro.util.log.EmptyLogger

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChoosableAppsRepositoryImplTest {

    // A mini-app tab as the portal's web apps hand it in.
    private class Tab(private val id: String, private val icon: Int = 0, private val title: Int = 0) : TabAppAdapter {
        override fun getAppId() = id
        override fun createFragment() = Fragment()
        override fun getTabIndex() = icon
        override fun getTabPosition() = title
        override fun register(context: Context, featureRegistrar: FeatureRegistrar) {}
    }

    private val storage = ChoosableAppsStorageImpl(RuntimeEnvironment.getApplication(), EmptyLogger())

    private fun repository(ids: List<String>, forced: Map<String, Int> = emptyMap()) = ChoosableAppsRepositoryImpl(
        AppsRepositoryImpl(ids.map { Tab(it) }, false), listOf("mail"), "mail", storage, EmptyLogger(), forced, null
    )

    private fun ChoosableAppsRepositoryImpl.order() = getChosenApps().map { it.appId + if (it.isChosen) "" else "-" }

    @Test
    fun userChoiceIsStoredAndSurvivesNewAppsAndAForcedPositionAppliedOnce() {
        val first = repository(listOf("news", "calendar", "mail"))
        assertEquals(listOf("mail", "news", "calendar"), first.order())

        // as the apps chooser saves the user's edit
        first.setHideMarusiaInTabs(true)
        first.saveChosenApps(first.getChosenApps().map { it.copy(isChosen = it.appId != "news") })
        assertEquals(listOf("mail", "calendar"), first.getVisibleTabApps().keys.toList())

        // Next start: the user's list is kept, a new app joins the chosen ones, and a forced position
        // never goes before the permanent tab.
        val second = repository(listOf("news", "calendar", "mail", "cloud"), mapOf("cloud" to 0))
        assertEquals(listOf("mail", "cloud", "calendar", "news-"), second.order())
        assertEquals(setOf(AppliedPositionDto("cloud", 0)), storage.forcedPositions)
        assertEquals(listOf("mail", "cloud", "calendar"), second.getVisibleTabApps().keys.toList())

        // A forced position is applied once: the user's later move survives the next start.
        second.saveChosenApps(second.getChosenApps().let { listOf(it[0], it[2], it[1], it[3]) })
        assertEquals(listOf("mail", "calendar", "cloud", "news-"), repository(listOf("news", "calendar", "mail", "cloud"), mapOf("cloud" to 0)).order())
    }

    @Test
    fun theNextStartShowsTheAppsInTheOrderShownAfterSaving() {
        val first = repository(listOf("news", "calendar", "mail"))
        first.setHideMarusiaInTabs(true)
        // news is turned off where it stands, so the saved list is not in the grouped order
        first.saveChosenApps(first.getChosenApps().map { it.copy(isChosen = it.appId != "news") })
        assertEquals(listOf("mail", "calendar", "news-"), first.order())

        assertEquals(listOf("mail", "calendar", "news-"), repository(listOf("news", "calendar", "mail")).order())
    }

    @Test
    fun theChooserShowsEachAppWithItsTabsTitleAndIcon() {
        val tabs = listOf(Tab("mail", 11, 21), Tab("news", 12, 22))
        fun shown() = ChoosableAppsRepositoryImpl(AppsRepositoryImpl(tabs, false), listOf("mail"), "mail", storage, EmptyLogger(), emptyMap(), null)
            .getChosenApps().map { Triple(it.appId, it.appNameRes, it.chooserIconRes) }
        val expected = listOf(Triple("mail", 21, 11), Triple("news", 22, 12))
        assertEquals(expected, shown())
        // the next start restores the stored list
        assertEquals(expected, shown())
    }
}
