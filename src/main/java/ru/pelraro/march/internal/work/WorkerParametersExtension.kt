/*
 * Rebuilds a CustomWorkerParameters subtype from a worker's input data by passing the given params
 * and inputData to CustomWorkerParameters.fromData. The plain-function overloads take
 * WorkerParameters first, so Java can call them.
 */
package ru.pelraro.march.internal.work

import androidx.work.WorkerParameters

object WorkerParametersExtension {
    fun <T : CustomWorkerParameters> WorkerParameters.toCustomWorkerParameters(params: T): T =
        CustomWorkerParameters.fromData(params, inputData)

    /**
     * The same, with the worker parameters passed first.
     */
    @JvmName("toCustomWorkerParametersOf")
    fun <T : CustomWorkerParameters> toCustomWorkerParameters(workerParameters: WorkerParameters, params: T): T =
        workerParameters.toCustomWorkerParameters(params)

    fun <T : CustomWorkerParameters> getCustomParameters(workerParameters: WorkerParameters, params: T): T =
        workerParameters.toCustomWorkerParameters(params)
}
