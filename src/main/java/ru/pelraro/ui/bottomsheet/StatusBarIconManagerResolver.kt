/*
 * Gives access to a StatusBarIconManager without fixing which implementation supplies it.
 */
package ru.pelraro.ui.bottomsheet

interface StatusBarIconManagerResolver {

    fun getStatusBarIconManager(): StatusBarIconManager

}
