/*
 * Builds the Hilt view model component by hand, going from the retained component through an
 * activity component. It takes the mail view view model from the component's view model map by
 * class name. The menu and translate view models that it hands out are then read by reflection.
 * Both must hold the very same translate interactor object.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import androidx.activity.ComponentActivity
import androidx.lifecycle.SavedStateHandle
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Translate a letter: the letter view's menu opens the translate section through the same
 * interactor whose state the translate view model shows.
 */
@RunWith(RobolectricTestRunner::class)
class MailViewTranslateInteractorTest {

    @Test
    fun menuAndTranslateViewModelsShareOneInteractor() {
        val retained = EntryPoints.get(RuntimeEnvironment.getApplication(),
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint::class.java)
            .retainedComponentBuilder().build()
        // The activity is built but not set up; it is only handed to the activity component
        // builder.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).get()
        val creator = (retained as ActivityComponentManager.ActivityComponentBuilderEntryPoint)
            .activityComponentBuilder().activity(activity).build() as HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
        // The view model component needs a saved-state handle and a lifecycle before it can be
        // built, so fresh ones are passed here.
        val viewModels = creator.viewModelComponentBuilder
            .savedStateHandle(SavedStateHandle()).viewModelLifecycle(RetainedLifecycleImpl()).build()
        val mailView = (viewModels as HiltViewModelFactory.ViewModelFactoriesEntryPoint)
            .hiltViewModelMap[MailViewViewModel::class.java.name]!!.get() as MailViewViewModel

        assertSame(interactor(mailView.getMenuViewModel()), interactor(mailView.getTranslateViewModel()))
    }

    /**
     * Reads the private translateInteractor field of whichever view model is passed in, so the
     * check compares object identity rather than state.
     */
    private fun interactor(viewModel: Any) =
        viewModel.javaClass.getDeclaredField("translateInteractor").apply { isAccessible = true }.get(viewModel)
}
