/*
 * Contract for the Marusia section: channels for progress, section visibility, open and error
 * events, and a request to open.
 */
package ru.pelraro.marusia

import ru.pelraro.march.channel.DataChannel

interface MarusiaInteractor {

    val progressChannel: DataChannel<Boolean>
    val sectionStateChannel: DataChannel<MarusiaInteractor.SectionState>
    val openChannel: DataChannel<Unit>
    val errorChannel: DataChannel<Unit>

    sealed class SectionState {
        object HideSection : SectionState()
        object ShowSection : SectionState()
    }

    fun openMarusia()
}
