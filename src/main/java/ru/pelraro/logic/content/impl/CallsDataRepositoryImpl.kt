/*
 * Declares a CallsDataRepository built on a DataManager, a CallsConfig and a CallsAuthProvider,
 * all kept as private fields with no members here.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsDataRepository
import ru.pelraro.calls.model.CallsConfig
import ru.pelraro.logic.content.DataManager

class CallsDataRepositoryImpl(private val dataManager: DataManager,
                              private val callsConfig: CallsConfig,
                              private val authProvider: CallsAuthProvider) : CallsDataRepository
