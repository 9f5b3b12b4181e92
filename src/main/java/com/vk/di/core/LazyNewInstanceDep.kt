/*
 * Lazy dependency that calls its initializer on every read instead of returning a stored instance.
 */
package com.vk.di.core

class LazyNewInstanceDep<Dep : Any>(
    initializer: () -> Dep
) : LazyDep<Dep, Dep>(initializer) {

    override fun getDependency(): Dep {
        return initializer()
    }

    override fun createMemory(dep: Dep): Dep {
        return initializer()
    }

}
