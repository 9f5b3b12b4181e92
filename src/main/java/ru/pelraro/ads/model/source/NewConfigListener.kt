/*
 * Declares a callback for being told that a configuration was updated.
 */
package ru.pelraro.ads.model.source

interface NewConfigListener {

    fun onConfigUpdated()
}
