package com.vk.stat.scheme

/**
 * Check a value must pass to be sent in a stat field.
 */
interface ValueFilter<T> {
    fun validate(value: T): Boolean
}
