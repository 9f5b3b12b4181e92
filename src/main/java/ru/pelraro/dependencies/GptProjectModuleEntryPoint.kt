package ru.pelraro.dependencies

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import ru.pelraro.logic.gpt.project.GptProjectInteractor

/**
 * Lets code outside Hilt injection obtain the project interactor from the application component.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface GptProjectModuleEntryPoint {

    fun gptProjectInteractor(): GptProjectInteractor
}
