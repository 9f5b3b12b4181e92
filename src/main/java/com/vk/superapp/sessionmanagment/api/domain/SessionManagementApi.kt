/*
 * Bundles the session read repository, write repository and statistics interactor into one object
 * that callers receive together.
 */
package com.vk.superapp.sessionmanagment.api.domain

import com.vk.superapp.sessionmanagment.api.domain.interactor.SessionStatInteractor
import com.vk.superapp.sessionmanagment.api.domain.repository.SessionReadOnlyRepository
import com.vk.superapp.sessionmanagment.api.domain.repository.SessionWriteOnlyRepository

/**
 * Holds the three dependencies as given, with no logic.
 */
class SessionManagementApi(
    val readOnlyRepository: SessionReadOnlyRepository,
    val writeOnlyRepository: SessionWriteOnlyRepository,
    val statInteractor: SessionStatInteractor
)
