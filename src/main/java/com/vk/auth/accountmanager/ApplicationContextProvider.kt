/*
 * Supplies SuperappApiCore's application context, fetched again on every call; defaultInstance is
 * one shared provider for use as a default argument.
 */
package com.vk.auth.accountmanager

import android.content.Context
import com.vk.superapp.api.core.SuperappApiCore

internal class ApplicationContextProvider : Function0<Context> {

    companion object {
        val defaultInstance: () -> Context = ApplicationContextProvider()
    }

    override fun invoke(): Context {
        return SuperappApiCore.getApplicationContext()
    }

}
