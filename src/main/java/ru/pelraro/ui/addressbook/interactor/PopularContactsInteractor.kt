package ru.pelraro.ui.addressbook.interactor

import ru.pelraro.march.channel.DataChannel

interface PopularContactsInteractor {

    /**
     * Emits lists of ContactViewState for the popular section.
     */
    fun getPopularContactsChannel(): DataChannel
}
