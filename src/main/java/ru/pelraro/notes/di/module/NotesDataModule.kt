/*
 * Hilt module in the singleton component that supplies NotesRepository as a NotesRepositoryImpl.
 * The provider is unscoped, so each injection builds another instance.
 */
package ru.pelraro.notes.di.module

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import ru.pelraro.notes.data.repository.note.NotesRepositoryImpl
import ru.pelraro.notes.domain.repository.note.NotesRepository

@Module
@InstallIn(SingletonComponent::class)
public object NotesDataModule {

    @Provides
    fun providerNotesRepository(): NotesRepository = NotesRepositoryImpl()

}
