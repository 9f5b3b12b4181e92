/*
 * Three drawer kinds, listed in the order Folders, Actions, Account.
 */
package ru.pelraro.ui.accessibility

enum class DrawerType {
    Folders, Actions, Account
}
