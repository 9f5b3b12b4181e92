/*
 * Builds Hilt's component chain by hand, the way the Hilt view-model factory does for an activity.
 * It takes the activity-retained component from the application's entry point, then the activity
 * component for a Robolectric activity, then the view-model component with a fresh
 * SavedStateHandle and retained lifecycle. For each listed name, it checks that the activity's
 * view-model keys contain the name and that the view-model component's map builds an instance of
 * exactly that class.
 */
package ru.pelraro.work

import androidx.activity.ComponentActivity
import androidx.lifecycle.SavedStateHandle
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The Hilt view-model factory of an activity knows the view models that the screens get from their default
 * factory, and builds each through the generated component.
 */
@RunWith(RobolectricTestRunner::class)
class HiltViewModelMapTest {

    /**
     * These are fully qualified class names, because both the key set and the factory map are
     * looked up by these strings. A moved or renamed view model must be changed here too.
     */
    private val viewModels = listOf(
        "ru.pelraro.ui.fragments.mailbox.dialog.folder.FoldersDialogViewModel",
        "ru.pelraro.ui.fragments.mailbox.coloredtags.ColoredTagsViewModel",
        "ru.pelraro.ui.fragments.regtabs.defaulttab.TabDefaultRegViewModel",
        "ru.pelraro.ui.fragments.regtabs.childtab.TabChildRegViewModel",
        "ru.pelraro.dogfooding.DogfoodingViewModel",
        "ru.pelraro.dogfooding.DogfoodingInstallViewModel",
    )

    @Test
    fun theViewModelComponentBuildsTheScreensViewModels() {
        val app = RuntimeEnvironment.getApplication()
        val retained = EntryPoints.get(app, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint::class.java)
            .retainedComponentBuilder().build()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).get()
        // Each cast relies on the generated component implementing that entry-point interface. If
        // it does not, the cast throws ClassCastException and the test fails.
        val activityComponent = (retained as ActivityComponentManager.ActivityComponentBuilderEntryPoint)
            .activityComponentBuilder().activity(activity).build()
        val creator = activityComponent as HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
        val viewModelComponent = creator.viewModelComponentBuilder
            .savedStateHandle(SavedStateHandle()).viewModelLifecycle(RetainedLifecycleImpl()).build()
        val map = (viewModelComponent as HiltViewModelFactory.ViewModelFactoriesEntryPoint).hiltViewModelMap
        for (name in viewModels) {
            assertTrue(name, creator.viewModelKeys.contains(name))
            // Calling get() runs the provider and constructs the view model. A name absent from
            // the map yields null through the safe calls, which fails the comparison.
            assertEquals(name, map[name]?.get()?.javaClass?.name)
        }
    }
}
