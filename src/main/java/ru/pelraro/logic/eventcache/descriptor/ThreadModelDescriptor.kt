/*
 * Uses the base field comparison unchanged, only supplying copies through ThreadModel's copy
 * constructor.
 */
package ru.pelraro.logic.eventcache.descriptor

import ru.pelraro.data.entities.ThreadModel

class ThreadModelDescriptor : BaseFieldDescriptor<ThreadModel>() {
    override fun copy(item: ThreadModel) = ThreadModel(item)
}
