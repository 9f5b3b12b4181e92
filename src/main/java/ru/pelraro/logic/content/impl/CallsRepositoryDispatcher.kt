/*
 * Declares a CallsRepository with no constructor parameters and no members here.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsRepository

class CallsRepositoryDispatcher : CallsRepository
