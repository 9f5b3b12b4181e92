/*
 * Open holder for the ActionHandler that receives forwarded UI actions.
 */
package ru.pelraro.remotelayout.domain

public open class RemoteLayoutController {

    /**
     * Must be assigned before any action arrives, or lateinit access throws.
     */
    internal lateinit var actionHandler: ActionHandler
}
