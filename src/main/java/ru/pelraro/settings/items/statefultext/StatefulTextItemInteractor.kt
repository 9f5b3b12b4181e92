/*
 * Exposes the boolean channel that a stateful text item observes for its status.
 */
package ru.pelraro.settings.items.statefultext

import ru.pelraro.march.channel.DataChannel

interface StatefulTextItemInteractor {
    val channel: DataChannel<Boolean>
}
