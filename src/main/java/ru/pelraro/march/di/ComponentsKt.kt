/*
 * Fragment shortcuts that resolve Components through the activity's application, then fetch or
 * drop a component by class.
 */
@file:JvmName("ComponentsKt")

package ru.pelraro.march.di

import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

fun Fragment.getComponent(clazz: KClass<out Any>): Any {
    return Components.fromFragment(this).getComponent(clazz)
}

fun Fragment.removeComponent(clazz: KClass<out Any>) {
    Components.fromFragment(this).unregister(clazz)
}
