/*
 * Declares RetrofitFactory as a singleton object that has no members.
 */
package ru.pelraro.offline.bundle.data.network

object RetrofitFactory
