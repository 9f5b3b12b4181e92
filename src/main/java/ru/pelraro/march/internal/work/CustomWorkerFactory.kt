/*
 * Builds WorkManager workers by reflection. It resolves the named class, takes its single Kotlin
 * constructor and fills each parameter by type with the app context, the WorkerParameters, or a
 * CustomWorkerParameters subclass bound to the job's input data. A null result means this factory
 * declines the class.
 */
package ru.pelraro.march.internal.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.reflect.KParameter
import kotlin.reflect.full.createType
import kotlin.reflect.full.isSubtypeOf

/**
 * Фабрика воркеров
 */
internal class CustomWorkerFactory: WorkerFactory() {

    /**
     * Walks the parameters in order and checks CustomWorkerParameters before Context and
     * WorkerParameters. A parameter matching none of these adds nothing, so the list can be
     * shorter than the parameters.
     */
    private fun collectConstructorArgs(
        constructorParameters: List<KParameter>,
        appContext: Context,
        workerParameters: WorkerParameters,
        params: CustomWorkerParameters
    ): List<Any> {
        val args: MutableList<Any> = mutableListOf()
        for (param in constructorParameters) {
            when {
                param.type.isSubtypeOf(CustomWorkerParameters::class.createType()) -> {
                    args.add(params)
                }
                param.type.isSubtypeOf(Context::class.createType()) -> {
                    args.add(appContext)
                }
                param.type.isSubtypeOf(WorkerParameters::class.createType()) -> {
                    args.add(workerParameters)
                }
            }
        }
        return args
    }

    /**
     * An unknown class name yields an empty list, which createWorker declines.
     */
    private fun findConstructors(workerClassName: String): Collection<KFunction<*>> =
        try {
            Class.forName(workerClassName)
                .kotlin.constructors
        } catch (ex: ClassNotFoundException) {
            emptyList()
        }

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters): ListenableWorker? {

        val constructors: Collection<KFunction<*>> = findConstructors(workerClassName)
        // Zero or several constructors give null.
        if (constructors.size != 1) {
            return null
        }

        val constructor: KFunction<*> = constructors.toMutableList()[0]
        val constructorParameters = constructor.parameters

        // More than three parameters cannot all be filled by the three supplied argument kinds.
        if (constructorParameters.size > 3) {
            return null
        }

        val paramsParam = constructorParameters.firstOrNull {
            it.type.isSubtypeOf(CustomWorkerParameters::class.createType())
        }

        if (paramsParam != null) {
            // Calls the declared class's first listed constructor with no arguments, then binds
            // the result to the input data.
            val constructorParams = (paramsParam.type.classifier as KClass<*>)
                .constructors
                .toMutableList()[0]
                .call() as CustomWorkerParameters
            val data = workerParameters.inputData

            val arguments = collectConstructorArgs(
                constructorParameters,
                appContext,
                workerParameters,
                CustomWorkerParameters.fromData(constructorParams, data)
            )

            // The cast requires the class to extend Worker.
            return constructor.call(*arguments.toTypedArray()) as Worker
        }

        return null
    }

}
