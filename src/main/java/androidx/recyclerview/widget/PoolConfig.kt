package androidx.recyclerview.widget

import android.content.Context

/**
 * How a shared view pool is set up: the max pooled views per view type and whether views are kept
 * when no list uses the pool.
 */
class PoolConfig(
    val context: Context,
    val viewTypes: Map<Int, Int>,
    val mode: PoolMode = PoolMode.DEFAULT,
    val logger: RecyclerPoolExt.Logger? = null,
)

sealed class PoolMode {
    /** Views are dropped as soon as no list is attached to the pool. */
    object NONE : PoolMode()

    /** Views stay pooled until cleared. */
    object DEFAULT : PoolMode()
}
