/*
 * Creates and caches a fragment's three DI scopes inside a DiContextViewModel taken from the
 * fragment's ViewModelStore. The owner scope has the parent fragment's scope (or else the
 * activity's) and the fragment's retained scope as parents. The retained scope chains to the
 * parent's retained scope, and the view scope sits under the owner scope. Each scope is built on
 * first request and then returned from the view model until its clearing hook runs.
 */
@file:OptIn(com.vk.di.DiNotReadyForUseApi::class)

package com.vk.di.context

import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.vk.di.component.DiComponent
import com.vk.di.component.FragmentDiComponent
import com.vk.di.component.FragmentRetainedDiComponent
import com.vk.di.component.FragmentViewDiComponent
import kotlin.reflect.KClass

/**
 * Each list is passed as the associated components of the scope built with it, which getOwnerOf
 * uses to pick an owning scope.
 */
private val viewComponentClasses: List<KClass<out DiComponent>> = listOf(FragmentViewDiComponent::class)
private val fragmentComponentClasses: List<KClass<out DiComponent>> = listOf(FragmentDiComponent::class)
private val retainedComponentClasses: List<KClass<out DiComponent>> = listOf(FragmentRetainedDiComponent::class)

@MainThread
internal fun Fragment.diContextImpl(diContextFactory: DiContextImplFactory): DiContext {
    val viewModel = ViewModelProvider(this, DiContextViewModelFactory.instance)[DiContextViewModel::class.java]
    if (viewModel.ownerDiContext == null) {
        // Parent fragments are tried first, so nested fragments form a chain that ends at the
        // activity scope.
        val parentDiContext = parentFragment?.getDiContext() ?: requireActivity().getDiContext()
        viewModel.ownerDiContext = diContextFactory.create(
            parentDiContexts = listOf(
                parentDiContext,
                getRetainedDiContext()
            ),
            associatedComponents = fragmentComponentClasses
        )
        // On fragment destruction the scope is cleared and unset, so a later call builds a fresh
        // one.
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
internal fun Fragment.retainedDiContextImpl(diContextFactory: DiContextImplFactory): DiContext {
    val viewModel = ViewModelProvider(this, DiContextViewModelFactory.instance).get(DiContextViewModel::class.java)
    if (viewModel.retainedDiContext == null) {
        val parentDiContext = parentFragment?.getRetainedDiContext() ?: requireActivity().getRetainedDiContext()
        viewModel.retainedDiContext = diContextFactory.create(
            parentDiContexts = listOf(
                parentDiContext
            ),
            associatedComponents = retainedComponentClasses
        )
        // The retained scope is cleared through the view model's callback rather than the
        // fragment's lifecycle.
        viewModel.onClearedCallback = {
            viewModel.retainedDiContext!!.onCleared()
        }
    }
    return viewModel.retainedDiContext!!
}

@MainThread
internal fun Fragment.viewDiContextImpl(diContextFactory: DiContextImplFactory): DiContext {
    val viewModel = ViewModelProvider(this, DiContextViewModelFactory.instance).get(DiContextViewModel::class.java)
    if (viewModel.viewDiContext == null) {
        viewModel.viewDiContext = diContextFactory.create(
            parentDiContexts = listOf(
                getDiContext()
            ),
            associatedComponents = viewComponentClasses
        )
        // Tied to the view lifecycle, so each new view gets a new scope; viewLifecycleOwner throws
        // if no view exists yet.
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(source: LifecycleOwner) {
                viewModel.viewDiContext!!.onCleared()
                viewModel.viewDiContext = null
            }
        })
    }
    return viewModel.viewDiContext!!
}
