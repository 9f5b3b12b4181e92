/*
 * A single-method callback whose action may receive null values.
 */
package ru.pelraro.authorizesdk.util.extensions

fun interface Callback<in T> {

    fun action(value: T?)

}
