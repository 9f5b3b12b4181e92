/*
 * Keeps one DiContext per arbitrary object without holding that object alive, and clears the
 * context after the object is garbage collected. Each context hangs directly under the application
 * context with no associated components.
 */
package com.vk.di.context

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import java.util.WeakHashMap

internal class WeakRefDiContextStorage(
    applicationDiContext: DiContextImpl,
    private val diContextImplFactory: DiContextImplFactory,
) {

    /**
     * Holds the key only weakly, since a WeakHashMap value that strongly referenced its key would
     * keep the entry forever.
     */
    private class DiContextHolderRef(
        referent: Any,
        q: ReferenceQueue<in Any>,
        val diContext: DiContextImpl,
    ) : WeakReference<Any>(referent, q)

    private val weakHashMap = WeakHashMap<Any, DiContextHolderRef>()
    private val referenceQueue = ReferenceQueue<Any>()
    private val parentDiContexts = listOf(applicationDiContext)


    /**
     * Collected keys enqueue their holder; draining the queue clears those contexts, which happens
     * only when this runs, such as at the next getContextFor.
     */
    fun clear() {
        while (true) {
            val ref = referenceQueue.poll() ?: break
            (ref as DiContextHolderRef).diContext.onCleared()
        }
    }

    @Synchronized
    fun getContextFor(obj: Any): DiContext {
        clear()
        return (weakHashMap.getOrPut(obj) {
            DiContextHolderRef(
                referent = obj,
                q = referenceQueue,
                diContext = diContextImplFactory.create(
                    parentDiContexts = parentDiContexts,
                    associatedComponents = emptyList(),
                )
            )
        }).diContext
    }

}
