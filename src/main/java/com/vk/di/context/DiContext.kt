/*
 * Hands out a DiContext scope for each Android owner: the application, an activity and its
 * retained scope, a fragment with its retained and view scopes, and any ComponentConsumer held
 * only weakly. Each extension forwards its receiver to a matching internal function, so caching
 * and clearing of contexts are decided there.
 */
package com.vk.di.context

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import com.vk.di.api.ComponentConsumer
import com.vk.di.internal.activityDiContextImpl
import com.vk.di.internal.activityRetainedDiContextImpl
import com.vk.di.internal.applicationDiContextImpl
import com.vk.di.internal.componentConsumerWeakRefDiContextImpl
import com.vk.di.internal.fragmentDiContextImpl
import com.vk.di.internal.fragmentRetainedDiContextImpl
import com.vk.di.internal.fragmentViewDiContextImpl

/**
 * A scope that creates components and keeps them while it lives.
 */
interface DiContext

fun Application.getDiContext(): DiContext = applicationDiContextImpl(this)

@MainThread
fun ComponentActivity.getDiContext(): DiContext = activityDiContextImpl(this)

@MainThread
fun ComponentActivity.getRetainedDiContext(): DiContext =
    activityRetainedDiContextImpl(this)

@MainThread
fun Fragment.getDiContext(): DiContext =
    fragmentDiContextImpl(this)

@MainThread
fun Fragment.getRetainedDiContext(): DiContext =
    fragmentRetainedDiContextImpl(this)

@MainThread
fun Fragment.getViewDiContext(): DiContext =
    fragmentViewDiContextImpl(this)

fun ComponentConsumer.getWeakRefDiContext(): DiContext =
    componentConsumerWeakRefDiContextImpl(this)
