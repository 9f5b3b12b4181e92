/*
 * Declares a class with no members, constructor parameters or behavior.
 */
package ru.pelraro.util


class ShopfullySdk
