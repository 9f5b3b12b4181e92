/*
 * Declares an empty object with no members.
 */
package ru.pelraro.ui.fragments


object ChildRegConstants
