/*
 * Builds and sends the COMPLETE_SESSION step event on the RxJava IO scheduler, so the caller's
 * thread is not blocked. Because it is a () -> Unit, it can be passed anywhere a plain callback is
 * expected, such as a session-end hook.
 */
package com.vk.superapp.stats

import android.app.Application
import com.vk.stat.sak.model.builders.SakStepEventBuilder
import com.vk.stat.sak.model.builders.SuperappStatConfig
import com.vk.stat.sak.scheme.SchemeStatSak
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Sends the complete-session event asynchronously
 */
internal class SessionCompleteAction(
    private val application: Application,
    private val config: SuperappStatConfig
) : () -> Unit {

    /**
     * Each call starts its own send, which cannot be cancelled. No error consumer is given, so an
     * exception from the send goes to RxJavaPlugins.
     */
    override fun invoke() {
        Completable
            .fromAction { sendCompleteEvent(application, config) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    private fun sendCompleteEvent(
        appContext: Application,
        sakStatConfig: SuperappStatConfig
    ) = SakStepEventBuilder(
        appContext,
        SchemeStatSak.TypeSakSessionsEventItem.Step.COMPLETE_SESSION,
        sakStatConfig
    ).buildAndSend()
}
