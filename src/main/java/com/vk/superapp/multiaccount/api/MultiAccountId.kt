package com.vk.superapp.multiaccount.api

/**
 * Данные идентификации устройства в рамках мультиаккаунта
 */
interface MultiAccountId {

    /**
     * Текущее значение идентификатора.
     */
    val value: MultiAccountIdData

    /**
     * Инициализирован ли идентификатор.
     */
    val isInitialized: Boolean

    /**
     * Инициализировать, если до сих пор это не было сделано.
     */
    fun initIfNeed(): MultiAccountIdData

    /**
     * Инициализировать асинхронно, если до сих пор это не было сделано.
     */
    fun initIfNeed(onSuccess: (MultiAccountIdData) -> Unit, onError: (Throwable) -> Unit)

    /**
     * Заменить текущие данные идентификации новыми.
     */
    fun setNewValueSync(value: MultiAccountIdData)

    /**
     * Удалить данные идентификации.
     *
     * @return успешность удаления.
     */
    fun clearSync(): Boolean

    companion object {
        /**
         * No-op implementation: it reports itself initialized and returns EMPTY data, so callers
         * never trigger real initialization through it.
         */
        val STUB: MultiAccountId = object : MultiAccountId {
            override val value: MultiAccountIdData = MultiAccountIdData.EMPTY
            override val isInitialized: Boolean
                get() = true

            override fun initIfNeed(): MultiAccountIdData = MultiAccountIdData.EMPTY
            // Neither callback is ever invoked, so code waiting on onSuccess or onError here never
            // continues.
            override fun initIfNeed(
                onSuccess: (MultiAccountIdData) -> Unit,
                onError: (Throwable) -> Unit
            ) {
            }

            override fun setNewValueSync(value: MultiAccountIdData) {}

            // Returns false because nothing is stored to delete.
            override fun clearSync(): Boolean = false
        }
    }
}
