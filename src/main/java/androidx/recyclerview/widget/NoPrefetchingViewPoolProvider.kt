/*
 * Supplies a RecyclerView view pool and an inflater for the config's context, with prefetching
 * off. Pooled views live in a RecyclerPoolExt built from the config's logger and view types.
 */
package androidx.recyclerview.widget

import android.view.LayoutInflater
import androidx.annotation.MainThread

@SuppressWarnings("DetektAccessorNaming", "DetektMayBeConstant")
@MainThread
internal class NoPrefetchingViewPoolProvider(override val config: PoolConfig) : ViewPoolProvider {

    /**
     * createDetachListener can read config here because constructor properties are set before this
     * initializer runs.
     */
    private val recyclerPool: RecyclerPoolExt = RecyclerPoolExt(
        config.logger,
        config.viewTypes,
        createDetachListener()
    )

    override fun startPrefetch() = Unit

    override fun stopPrefetch() = Unit

    override val pool: RecyclerView.RecycledViewPool = recyclerPool

    override val inflater: LayoutInflater = LayoutInflater.from(config.context)

    // Only without pooling are detached views cleared right away.
    private fun createDetachListener(): RecyclerPoolExt.DetachListener? {
        return if (config.mode is PoolMode.NONE) RecyclerPoolExt.DetachListener { clearPool() } else null
    }
}
