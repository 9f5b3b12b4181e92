package com.vk.superapp.core.extensions

/**
 * The elements joined with [separator], without prefix or postfix ("a,b" for "a" and "b").
 */
fun Collection<*>.join(separator: String): String = joinToString(separator)
