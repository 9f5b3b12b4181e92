/*
 * Accepts a Boolean result and discards it, doing nothing for either value.
 */
package com.vk.auth.main

private object BooleanResultIgnorer : (Boolean) -> Unit {

    override fun invoke(value: Boolean) = Unit

}
