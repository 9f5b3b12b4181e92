/*
 * Lazy dependency that keeps the created instance itself as its memory and returns it on every
 * read.
 */
package com.vk.di.core

class LazySingleInstanceDep<Dep : Any>(
    initializer: () -> Dep
) : LazyDep<Dep, Dep>(initializer) {

    override fun getDependency(): Dep? {
        return memory
    }

    override fun createMemory(dep: Dep): Dep {
        return dep
    }

}
