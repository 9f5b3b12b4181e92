package com.vk.superapp.stats

import com.vk.superapp.bridges.superappAuth

/**
 * This provider is required to extract userId in lazy way
 */
internal object UserIdProvider : () -> Number? {
    /**
     * Each call reads the current auth state, so a login after setup is seen here.
     */
    override fun invoke(): Number? = superappAuth.getAuth().userId.value
}
