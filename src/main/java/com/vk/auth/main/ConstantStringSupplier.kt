/*
 * Returns on every call the same string given at construction.
 */
package com.vk.auth.main

private class ConstantStringSupplier(private val value: String) : () -> String {

    override fun invoke(): String = value

}
