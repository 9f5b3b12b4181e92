/*
 * Extension functions that fetch components from a DiContext through diContextObtainComponentImpl.
 * A request by key passes the key's class and the key itself, and a request by class passes a null
 * key. There is also a global fallback holder that asks each registered ObtainComponent in turn.
 * It returns the first non-null result, or null when none answers.
 */
package com.vk.di

import com.vk.di.component.DiComponent
import com.vk.di.component.WithKeyOnlyDiComponent
import com.vk.di.context.DiContext
import com.vk.di.internal.diContextObtainComponentImpl
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass

private val obtainComponentListeners =
    CopyOnWriteArrayList<ObtainComponent>()

/**
 * Listeners are asked in the order they were registered, and later ones are skipped after the
 * first non-null answer.
 */
val obtainComponentHolder = object : ObtainComponent {
    override fun <T : DiComponent> obtainDiComponent(
        kClass: KClass<T>,
        componentKey: ComponentKey<*>?
    ) = obtainComponentListeners.firstNotNullOfOrNull { obtainComponent ->
        obtainComponent.obtainDiComponent(kClass, componentKey)
    }
}

fun <T : WithKeyOnlyDiComponent> DiContext.obtainComponent(kClass: KClass<T>) {
}

/**
 * Позволяет добавить глобальный способ получения [DiComponent]
 */
@Deprecated("Needed only in case of DI is not integrated into the project")
fun registerObtainComponent(obtainComponent: ObtainComponent) {
    // The same instance can be added twice, since nothing here filters duplicates. Copy-on-write
    // iteration in the holder sees a snapshot, so adding during a lookup does not disturb it.
    obtainComponentListeners.add(obtainComponent)
}

@Suppress("UNCHECKED_CAST")
fun <T : WithKeyOnlyDiComponent> DiContext.obtainComponent(
    componentKey: ComponentKey<T>
): T {
    // The cast is unchecked against the erased T, so a result of the wrong type fails only where
    // the caller uses it.
    return diContextObtainComponentImpl(this, componentKey.kClass, componentKey) as T
}

@Suppress("UNCHECKED_CAST")
fun <T : DiComponent> DiContext.obtainComponentByKClass(kClass: KClass<T>): T {
    return diContextObtainComponentImpl(this, kClass, null) as T
}

/** @see [obtainComponent] with KClass, [obtainComponent] can be called instead with */
fun <T : DiComponent> DiContext.obtainComponent(kClass: Class<T>): T {
    // Converts the Java class to a KClass and looks it up with no key.
    return obtainComponentByKClass(kClass.kotlin)
}

@Deprecated(message = "Migration to DiComponent interface")
inline fun <reified T : DiComponent> DiContext.obtainComponent(): T {
    return obtainComponentByKClass(T::class)
}
