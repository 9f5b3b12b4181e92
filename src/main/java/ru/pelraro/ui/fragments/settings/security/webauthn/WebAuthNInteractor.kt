package ru.pelraro.ui.fragments.settings.security.webauthn

import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.logic.content.InteractorAccessInvoker

/**
 * Interactor for adding a WebAuthN key: startAuth publishes its progress and result through
 * stateFlow.
 */
interface WebAuthNInteractor {

    /**
     * Запуск получения УРЛ для добавления ключа
     */
    suspend fun startAuth()

    /**
     * Поток состояния
     */
    val stateFlow: MutableStateFlow<State>

    /**
     * Moves from EmptyState to WaitingForUrl, then to Success or Error.
     */
    sealed class State {

        /**
         * Пустое (начальное) состояние
         */
        object EmptyState : State()

        /**
         * Состояние - Ожидание получения УРЛ
         */
        object WaitingForUrl : State()

        /**
         * Успешное состояние, получен УРЛ
         */
        class Success(
            val redirectUrl: String
        ) : State()

        /**
         * Состояние ошибки
         */
        object Error : State()
    }

    fun setAccessor(interactorAccessInvoker: InteractorAccessInvoker)

}
