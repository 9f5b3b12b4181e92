package ru.pelraro.march.internal.work

import androidx.annotation.WorkerThread

/**
 * Интерфейс, который регистрирует и отменяет работы в планировщике задач
 */
interface WorkScheduler {

    /**
     * Добавляет воркер в планировщик
     */
    fun schedule(workRequest: WorkRequest)

    /**
     * Прицельно отменяет работу с идентификатором [workId]
     */
    fun cancelById(workId: String)

    /**
     * Полностью очищает очередь задач
     */
    fun cancelAll()

    /**
     * Получает из очереди информацию о работе, подлежащей выполнению
     */
    @WorkerThread
    fun getWorkInfosForUniqueWork(uniqueName: String): List<WorkInfo>

}
