/*
 * Lets code outside constructor injection obtain CreateNoteFromMailDelegate from the application
 * component.
 */
package ru.pelraro.dependencies

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.pelraro.ui.notes.CreateNoteFromMailDelegate

@EntryPoint
@InstallIn(SingletonComponent::class)
interface MailNotesEntryPoint {

    fun createNoteFromMailDelegate(): CreateNoteFromMailDelegate
}
