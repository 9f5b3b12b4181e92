package com.vk.auth.base

/**
 * A full-screen sign-in step of its own (a landing screen): it sets its views up first and then
 * attaches the presenter itself.
 */
abstract class LandingFragment<P : AuthPresenter<*>> : BaseAuthFragment<P>() {

    override val attachPresenterOnViewCreated: Boolean get() = false
}
