/*
 * Relays section state from a VK section interactor to a view, and forwards the view's open and
 * close events back to it. The interactor is taken from the factory and subscribed to while the
 * presenter is being constructed. Each emitted state then becomes one view call.
 */
package ru.pelraro.ui.vk.presenter

import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.VkCountersInfo
import ru.pelraro.ui.vk.interactor.VkSectionInteractor
import ru.pelraro.ui.vk.interactor.VkSectionInteractor.SectionState.HideSection
import ru.pelraro.ui.vk.interactor.VkSectionInteractor.SectionState.ShowSection
import ru.pelraro.ui.vk.interactor.VkSectionInteractor.SectionState.ShowSectionWithCounter

class VkSectionPresenterImpl(
    interactorFactory: InteractorFactory,
    private val view: VkSectionPresenter.View
) : VkSectionPresenter {

    private val interactor: VkSectionInteractor = interactorFactory
        .getVkSectionInteractor()
        .apply {
            sectionChannel.observe {
                // The three states map one to one onto view calls; only ShowSectionWithCounter
                // carries data, its counters info.
                when(it) {
                    is ShowSectionWithCounter ->  showCounters(it.info)
                    is ShowSection -> showSection()
                    is HideSection -> hideSection()
                }
            }
        }

    private fun showSection() {
        view.showSection()
    }

    private fun hideSection() {
        view.hideSection()
    }

    private fun showCounters(info: VkCountersInfo) {
        view.showCounters(info)
    }

    /**
     * The interactor hears about the click before the view is told the section opened.
     */
    override fun onOpen() {
        interactor.onSectionClick()
        view.onSectionOpened()
    }


    /**
     * Closing reports onResume to the interactor rather than a dedicated close call.
     */
    override fun onClose() {
        interactor.onResume()
    }
}
