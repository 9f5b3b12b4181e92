package ru.pelraro.util.push.provider

import ru.pelraro.util.push.PusherApplicationType

/**
 * Provides the pusher application name for a given application type.
 */
interface PusherAppNameProvider {

    /**
     * Non-null, so every application type must resolve to some name.
     */
    fun getPusherAppName(app: PusherApplicationType): String
}
