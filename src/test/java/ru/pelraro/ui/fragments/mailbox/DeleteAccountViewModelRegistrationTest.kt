package ru.pelraro.ui.fragments.mailbox

import dagger.Subcomponent
import javax.inject.Inject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.pelraro.MailApplication_HiltComponents

/**
 * The delete-account screen gets its view model from the fragment's default (Hilt) factory, which builds only
 * view models whose key and binding are in the Hilt components.
 */
class DeleteAccountViewModelRegistrationTest {

    @Test
    fun deleteAccountViewModelIsInTheHiltViewModelMap() {
        assertEquals(DeleteAccountViewModel::class.java.name, DeleteAccountViewModel_HiltModules.KeyModule.provide())
        assertTrue(DeleteAccountViewModel::class.java.constructors.single().isAnnotationPresent(Inject::class.java))
        val retained = MailApplication_HiltComponents.ActivityRetainedC::class.java.getAnnotation(Subcomponent::class.java)!!
        assertTrue(retained.modules.contains(DeleteAccountViewModel_HiltModules.KeyModule::class))
        val viewModels = MailApplication_HiltComponents.ViewModelC::class.java.getAnnotation(Subcomponent::class.java)!!
        assertTrue(viewModels.modules.contains(DeleteAccountViewModel_HiltModules.BindsModule::class))
    }
}
