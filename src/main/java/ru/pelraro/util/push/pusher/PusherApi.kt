package ru.pelraro.util.push.pusher

import ru.pelraro.util.push.PusherApplicationType
import ru.pelraro.util.push.pusher.params.SubscribeParams

/**
 * The push server's subscription calls for portal applications, as PusherTransport makes them.
 * Each returns true when the server accepted the request.
 */
interface PusherApi {

    /**
     * Subscribes the given users of this device to the application's pushes with its enabled tags;
     * currentProfile is the account active on the device.
     */
    fun subscribe(params: SubscribeParams, currentProfile: String): Boolean

    /**
     * Drops this device's subscription of one user to one application.
     */
    fun unsubscribeByDeviceId(userIdentifier: String, application: PusherApplicationType): Boolean
}
