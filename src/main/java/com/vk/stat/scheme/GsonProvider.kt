/*
 * Lazily builds and caches two Gson instances, from GsonCreator and GsonCreatorPersistence, each
 * created once on first access.
 */
package com.vk.stat.scheme

import com.google.gson.Gson

/**
 * @see GsonCreator
 * @see GsonCreatorPersistence
 */
object GsonProvider {
    val gson: Gson
        get() = gsonLazy.value

    val persistanceGson: Gson
        get() = persistenceGsonLazy.value

    private val gsonLazy = lazy { GsonCreator.create() }

    private val persistenceGsonLazy = lazy { GsonCreatorPersistence.create() }
}
