package ru.pelraro.marusia

import ru.pelraro.march.channel.DataChannel

interface MarusiaInteractor {

    val progressChannel: DataChannel
    val sectionStateChannel: DataChannel
    val openChannel: DataChannel
    val errorChannel: DataChannel

    /**
     * Posted on sectionStateChannel; observers cast channel values to this type.
     */
    sealed class SectionState {
        object HideSection : SectionState()
        object ShowSection : SectionState()
    }

    fun openMarusia()
}
