/*
 * Declares an open, subclassable CallsRepository over a DataManager and a CallsAuthProvider, with
 * no members here.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsRepository
import ru.pelraro.logic.content.DataManager

open class CallsRepositoryImpl(private val dataManager: DataManager,
                               private val authProvider: CallsAuthProvider) : CallsRepository
