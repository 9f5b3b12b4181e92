/*
 * Creates the two DI contexts an activity uses and stores them in the activity's
 * DiContextViewModel. The retained context has the application context as its parent and is
 * cleared through the ViewModel's onClearedCallback, so it outlives configuration changes. The
 * activity context has the retained one as its parent and is cleared and dropped in onDestroy, so
 * each new activity instance builds a fresh one. Each context is created on the first call and
 * reused while it stays stored.
 */
@file:OptIn(com.vk.di.DiNotReadyForUseApi::class)

package com.vk.di.context

import androidx.activity.ComponentActivity
import androidx.annotation.MainThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.vk.di.component.ActivityDiComponent
import com.vk.di.component.ActivityRetainedDiComponent
import com.vk.di.component.DiComponent
import kotlin.reflect.KClass

/**
 * Component classes passed to the factory as each context's associatedComponents.
 */
private val activityComponentClasses: List<KClass<out DiComponent>> = listOf(ActivityDiComponent::class)
private val retainedComponentClasses: List<KClass<out DiComponent>> = listOf(ActivityRetainedDiComponent::class)

@MainThread
internal fun ComponentActivity.diContextImpl(diContextFactory: DiContextImplFactory): DiContext {
    // Uses the same owner, factory and class as retainedDiContextImpl, so both functions work on
    // one ViewModel instance for this activity.
    val viewModel = ViewModelProvider(this, DiContextViewModelFactory.instance).get(DiContextViewModel::class.java)
    if (viewModel.ownerDiContext == null) {
        // getRetainedDiContext runs before this context is built, so the retained context exists
        // first and is this context's only parent.
        viewModel.ownerDiContext = diContextFactory.create(
            parentDiContexts = listOf(getRetainedDiContext()),
            associatedComponents = activityComponentClasses
        )

        // The observer is added only when a context is created. On destroy it clears the context
        // and nulls the field, so after recreation the next call builds a new context instead of
        // returning a cleared one.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(source: LifecycleOwner) {
                viewModel.ownerDiContext!!.onCleared()
                viewModel.ownerDiContext = null
            }
        })
    }
    return viewModel.ownerDiContext!!
}

@MainThread
internal fun ComponentActivity.retainedDiContextImpl(diContextFactory: DiContextImplFactory): DiContext {
    val viewModel = ViewModelProvider(this, DiContextViewModelFactory.instance).get(DiContextViewModel::class.java)
    if (viewModel.retainedDiContext == null) {
        viewModel.retainedDiContext = diContextFactory.create(
            parentDiContexts = listOf(application.getDiContext()),
            associatedComponents = retainedComponentClasses
        )
        // No lifecycle observer is added here; clearing is left to the ViewModel callback, so this
        // context survives activity recreation.
        viewModel.onClearedCallback = { viewModel.retainedDiContext!!.onCleared() }
    }
    return viewModel.retainedDiContext!!
}
