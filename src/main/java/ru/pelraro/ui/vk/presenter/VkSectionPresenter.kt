/*
 * Contract between the VK section screen and its presenter: open and close events inward,
 * visibility and counter updates outward.
 */
package ru.pelraro.ui.vk.presenter

import ru.pelraro.logic.content.VkCountersInfo

interface VkSectionPresenter {

    fun onOpen()
    fun onClose()

    interface View {
        fun hideSection()
        fun showSection()
        fun showCounters(info: VkCountersInfo)
        fun onSectionOpened()
    }
}
