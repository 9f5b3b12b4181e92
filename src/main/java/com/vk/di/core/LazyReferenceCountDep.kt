/*
 * Lazy dependency that remembers its value only through a weak reference, so getDependency returns
 * null once that instance is garbage-collected.
 */
package com.vk.di.core

import java.lang.ref.WeakReference

class LazyReferenceCountDep<Dep : Any>(
    initializer: () -> Dep
) : LazyDep<Dep, WeakReference<Dep>>(initializer) {

    override fun getDependency(): Dep? {
        return memory?.get()
    }

    override fun createMemory(dep: Dep): WeakReference<Dep> {
        return WeakReference(dep)
    }

}
