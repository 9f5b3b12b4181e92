package ru.pelraro.data.cache

import ru.pelraro.logic.VisitCountHandler

/**
 * Stub handler for the visit counter
 */
class SharedPrefVisitCounterHandler : VisitCountHandler
