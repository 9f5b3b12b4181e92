package ru.pelraro.gamification.settings.view

internal sealed class IconSectionState {

    object NoSection : IconSectionState()

    data class Section(
        val isShowSection: Boolean,
        val selectedIcon: IconLauncher,
        val isAllIconsAvailable: Boolean
    ) : IconSectionState()
}
