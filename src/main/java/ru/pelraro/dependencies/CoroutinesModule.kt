/*
 * Exposes kotlinx coroutine dispatchers under qualifiers, plus a scope running on the Default
 * dispatcher. Several bindings share a pool: @Cpu and @Default both return Dispatchers.Default,
 * while @IO and the unqualified binding both return Dispatchers.IO.
 */
package ru.pelraro.dependencies

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Module
@InstallIn(SingletonComponent::class)
internal object CoroutinesModule {

    /**
     * Unscoped, so each injection gets its own scope; the SupervisorJob keeps one failed child
     * coroutine from cancelling its siblings.
     */
    @Provides
    fun createCoroutineScope(
        @Default defaultDispatcher: CoroutineDispatcher
    ): CoroutineScope = CoroutineScope(SupervisorJob() + defaultDispatcher)

    @Default
    @Provides
    fun provideDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    @IO
    @Provides
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    /**
     * The unqualified dispatcher that repositories, interactors and view models ask for to move
     * their (often blocking) work off the main thread.
     */
    @Provides
    fun provideDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Main
    @Provides
    fun provideMainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    /**
     * Runs the block in place when already on the main thread instead of posting it.
     */
    @MainImmediate
    @Provides
    fun provideMainImmediateDispatcher(): CoroutineDispatcher = Dispatchers.Main.immediate

    @Cpu
    @Provides
    fun provideCpuDispatcher(): CoroutineDispatcher = Dispatchers.Default
}
