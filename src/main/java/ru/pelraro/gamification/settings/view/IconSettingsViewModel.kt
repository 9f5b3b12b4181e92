package ru.pelraro.gamification.settings.view

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.march.viewmodel.ViewModel

/**
 * The app icon section of the appearance settings: shown only when the interactor finds it
 * enabled; icons other than the classic one can be chosen once all icons are unlocked.
 */
@HiltViewModel
internal class IconSettingsViewModel @Inject constructor(
    private val interactor: IconSettingsInteractor
) : ViewModel<IconSettingsViewModel.View>() {

    interface View {
        fun onNoSection()
        fun onSectionFound()
        fun showIcon(icon: IconItem)
    }

    override fun bind(consumer: FlowConsumer<View>) {
        execute { interactor.initialize() }
        consumer.observeFlow(interactor.state) { state ->
            when (state) {
                is IconSectionState.Section -> if (state.isShowSection) onSectionFound() else onNoSection()
                else -> onNoSection()
            }
        }
        consumer.observeFlow(interactor.events) { icon ->
            (icon as? IconItem)?.let(this::showIcon)
        }
    }

    /** Every launcher icon, the selected one marked; the classic icon is always available. */
    fun buildIconList(): List<IconItem> {
        val selected = interactor.getSelectedIcon()
        val allAvailable = interactor.isAllIconsAvailable()
        return IconLauncher.values().map {
            IconItem(it, allAvailable || it == IconLauncher.CLASSIC, it == selected)
        }
    }

    fun getSelectedIconId(): Int = interactor.getSelectedIcon().id

    fun selectIcon(item: IconItem) = interactor.selectIcon(item)
}
