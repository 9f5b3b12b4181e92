/*
 * A global on/off flag that starts false until some caller sets it.
 */
package ru.pelraro.credentialsexchanger.data

/**
 * Общие данные
 */
object GeneralHolder {
    var isEnabled: Boolean = false
}
