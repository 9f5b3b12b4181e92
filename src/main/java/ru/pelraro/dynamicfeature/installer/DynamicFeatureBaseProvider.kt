/*
 * Tracks one on-demand module through the Play SplitInstallManager. isInstalled checks the
 * installed module names, and createSession starts an install request for moduleName. The feature
 * accessor is created by reflection from accessorClassName, once in the constructor and again on
 * notifyFeatureReady, so it stays null until the module's classes can be loaded.
 */
package ru.pelraro.dynamicfeature.installer

import android.content.Context
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import ru.pelraro.util.log.Log

abstract class DynamicFeatureBaseProvider<out T : DynamicFeatureAccessor>(applicationContext: Context) :
    DynamicFeatureProvider<T> {
    protected val context = applicationContext
    private val splitInstallManager = SplitInstallManagerFactory.create(applicationContext)

    /**
     * The cast to T is unchecked, so a class of another accessor type is not caught here but only
     * where T is used.
     */
    @Suppress("UNCHECKED_CAST")
    open val accessor: T?
        get() = accessorInstance as T?

    private var accessorInstance: DynamicFeatureAccessor? = null

    protected abstract val accessorClassName: String

    /**
     * Reads the manager's current installed set each time, so it reflects installs made after
     * construction.
     */
    override val isInstalled: Boolean
        get() = moduleName in splitInstallManager.installedModules

    override fun onInstallCompleted() = Unit

    // The accessor class is instantiated by name; it is null while the module is not available
    init {
        // Any Throwable, including a missing class or a failed cast, is caught and logged at debug
        // level. This runs inside the base constructor, so subclass fields are not yet set.
        accessorInstance = try {
            Class.forName(accessorClassName).newInstance() as DynamicFeatureAccessor
        } catch (e: Throwable) {
            log.d("Failed to instantiate class $accessorClassName", e)
            null
        }
    }
    override fun clearSession() = Unit

    override fun notifyFeatureReady() {
        // Repeats the constructor's reflection, and a failure here also replaces a previously
        // created accessor with null.
        accessorInstance = try {
            Class.forName(accessorClassName).newInstance() as DynamicFeatureAccessor
        } catch (e: Throwable) {
            log.d("Failed to instantiate class $accessorClassName", e)
            null
        }
    }

    override fun createSession(
        failureListener: OnFailureListener,
        successListener: OnSuccessListener<in Int>
    ) {
        // The request holds only this module; listeners are attached to the returned Task, whose
        // success value is the install session id.
        SplitInstallRequest.newBuilder().run {
            addModule(moduleName)
            build()
        }.let{
            splitInstallManager
                .startInstall(it)
                .addOnFailureListener(failureListener)
                .addOnSuccessListener(successListener)
        }
    }

    companion object {
        private val log = Log.getLog("DynamicFeatureBaseProvider")
    }
}
