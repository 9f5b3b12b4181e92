/*
 * Backs the icon settings section with the challenge repository. initialize syncs the challenge
 * and publishes a Section only when it applies, changeIcon republishes with the new icon and
 * reports it, and selectIcon pushes taps onto events. initialize sets allIconsAvailable and
 * changeIcon reads it, so initialize should run first. The open methods route portal URIs through
 * the router.
 */
package ru.pelraro.gamification.settings.view

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import android.net.Uri
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.gamification.ChallengeRepository
import ru.pelraro.gamification.GamificationAnalytics
import ru.pelraro.kit.routing.Router
import ru.pelraro.march.viewmodel.MutableEventFlow
import javax.inject.Inject

internal class IconSettingsInteractorImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val analytics: GamificationAnalytics,
    private val repository: ChallengeRepository,
    private val router: Router
) : IconSettingsInteractor {

    override val state = MutableStateFlow<IconSectionState>(IconSectionState.NoSection)
    override val events = MutableEventFlow<IconItem>()

    private var allIconsAvailable = false

    override suspend fun initialize() {
        allIconsAvailable = repository.syncChallenge()
        if ((!repository.isCompleted && !allIconsAvailable) || SystemUtils.isTablet(context, true)) return

        // After the return above at least one of these holds, so this is true here.
        val active = repository.isCompleted || allIconsAvailable

        state.value = IconSectionState.Section(
            isShowSection = active,
            selectedIcon = repository.iconLauncher,
            isAllIconsAvailable = allIconsAvailable
        )
    }

    override fun getSelectedIcon(): IconLauncher {
        return repository.iconLauncher
    }

    override fun selectIcon(icon: IconItem) {
        events.value = icon
    }

    override fun changeIcon(iconId: Int) {
        // An unknown iconId becomes CLASSIC through findById, while the raw id still goes to the
        // repository and analytics.
        state.value = IconSectionState.Section(
            repository.isCompleted || allIconsAvailable,
            IconLauncher.findById(iconId),
            allIconsAvailable
        )
        repository.dismissChallenge(iconId)
        analytics.onIconChanged(iconId)
    }

    override fun openGamification() {
        val url = "portal://Gamification"
        val uri = Uri.parse(url)
        router.route(uri)
    }

    override fun openDescription() {
        // Progress is logged before leaving for the description screen.
        analytics.onGamificationShownDetails(repository.progress, "dauChallenge")
        val url = "portal://Gamification/description"
        val uri = Uri.parse(url)
        router.route(uri)
    }

    override fun isAllIconsAvailable(): Boolean {
        return allIconsAvailable
    }

    companion object {

    }
}
