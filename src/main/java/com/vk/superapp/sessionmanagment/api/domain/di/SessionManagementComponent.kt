/*
 * Declares the application-wide DI component that exposes the session write repository, the
 * session read repository and the statistics interactor. Its companion supplies STUB, in which
 * every operation does nothing, and a factory that hands STUB out. Callers can wire in this pair
 * where no real session storage is available.
 */
package com.vk.superapp.sessionmanagment.api.domain.di

import com.vk.di.component.ApplicationPermanentDiComponent
import com.vk.di.component.factory.DiComponentFactory
import com.vk.di.component.factory.DiComponentProvider
import com.vk.superapp.sessionmanagment.api.domain.Session
import com.vk.superapp.sessionmanagment.api.domain.interactor.SessionStatInteractor
import com.vk.superapp.sessionmanagment.api.domain.repository.SessionReadOnlyRepository
import com.vk.superapp.sessionmanagment.api.domain.repository.SessionWriteOnlyRepository
import com.vk.superapp.sessionmanagment.api.domain.repository.SessionsChangeData
import com.vk.superapp.sessionmanagment.api.domain.repository.SessionsObserver

/**
 * Writes go through writeOnlyRepository; reading sessions, observer registration and change
 * notification go through readOnlyRepository.
 */
interface SessionManagementComponent : ApplicationPermanentDiComponent {

    val writeOnlyRepository: SessionWriteOnlyRepository

    val readOnlyRepository: SessionReadOnlyRepository

    val statInteractor: SessionStatInteractor

    companion object {

        /**
         * No-op component. Writes are discarded, observers are never called and getSessions()
         * always holds an empty list.
         */
        val STUB: SessionManagementComponent = object : SessionManagementComponent {

            // The custom getter builds a new anonymous repository on every read, so two reads
            // never return the same instance; none of them keeps any state.
            override val writeOnlyRepository: SessionWriteOnlyRepository
                get() = object : SessionWriteOnlyRepository {
                    override fun addSession(session: Session, addToEnd: Boolean) {}

                    override fun removeSession(session: Session) {}

                    override fun updateSession(oldSession: Session, newSession: Session) {}
                }

            override val readOnlyRepository: SessionReadOnlyRepository
                get() = object : SessionReadOnlyRepository {
                    override fun addSessionsObserver(sessionsObserver: SessionsObserver) {}

                    override fun removeSessionsObserver(sessionsObserver: SessionsObserver) {}

                    override fun notifySessionsChanged(sessionsChangeData: SessionsChangeData) {}

                    override fun warmUp() {}

                    override val sessions: List<Session> = emptyList()
                }

            // Statistics events of every kind are dropped, whatever the key or params.
            override val statInteractor: SessionStatInteractor
                get() = object : SessionStatInteractor {
                    override fun sendWithCustomEventType(key: String, params: Map<String, String>) {}

                    override fun sendError(params: Map<String, String>) {}

                    override fun sendForDebug(params: Map<String, String>) {}
                }
        }

        val STUB_FACTORY: DiComponentFactory<SessionManagementComponent> =
            object : DiComponentFactory<SessionManagementComponent> {
                // The provider is ignored, and every call returns the one shared STUB object.
                override fun createComponent(provider: DiComponentProvider): SessionManagementComponent = STUB
            }
    }
}
