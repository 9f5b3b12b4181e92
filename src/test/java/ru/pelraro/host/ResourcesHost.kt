package ru.pelraro.host

import android.content.res.Resources
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowResources
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The device's part of `Resources(AssetManager, DisplayMetrics, Configuration)`, which Robolectric
 * leaves out: a Resources made so (the app's `MailResources` is one) takes the system class loader
 * for the drawables its XML names by class, such as the framework's progress spinner. On a device
 * that loader reaches the framework; here it is the JVM's, whose copy of the framework classes is
 * not the sandbox's, so the spinner fails to inflate. Such a Resources gets the loader of the
 * framework's own classes, as on a device.
 */
@Implements(Resources::class)
class ResourcesHost : ShadowResources() {

    @RealObject
    private lateinit var real: Resources

    @Implementation
    protected fun __constructor__(classLoader: ClassLoader?) {
        Shadow.invokeConstructor(
            Resources::class.java, real,
            ClassParameter.from(ClassLoader::class.java, classLoader ?: Resources::class.java.classLoader)
        )
    }
}
