package ru.pelraro.march.internal.work

import androidx.work.WorkerParameters

object WorkerParametersExtension {
    /**
     * Only inputData is taken from the receiver, and it is combined with the given params.
     */
    fun WorkerParameters.toCustomWorkerParameters(params: CustomWorkerParameters) =
        CustomWorkerParameters.fromData(params, inputData)
}
