package ru.pelraro.ui.vk.interactor

import ru.pelraro.logic.content.VkCountersInfo
import ru.pelraro.march.channel.DataChannel

/**
 * State of the VK section in the side menu: hidden, shown, or shown with the unread counter.
 */
interface VkSectionInteractor {

    val sectionChannel: DataChannel<SectionState>

    fun onSectionClick()

    fun onResume()

    sealed class SectionState {
        class ShowSectionWithCounter(val info: VkCountersInfo) : SectionState()
        object ShowSection : SectionState()
        object HideSection : SectionState()
    }
}
