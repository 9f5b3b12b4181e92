/*
 * A registry of component objects keyed by class, reached from an Activity, Fragment or Context.
 * fromContext uses the map of the context or its application context when either implements
 * Holder, and otherwise one process-wide instance made on first use. Callers register a component,
 * fetch it by the same class, then unregister it.
 */
package ru.pelraro.march.di

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

class Components {

    private val components = mutableMapOf<KClass<out Any>, Any>()

    fun register(clazz: KClass<out Any>, component: Any) {
        // Registering the same class again replaces the earlier component.
        components[clazz] = component
    }

    fun getComponent(clazz: KClass<out Any>): Any {
        // Throws when the class was never registered or has been unregistered.
        return components[clazz] ?: throw IllegalStateException("${clazz.simpleName} is not registered")
    }

    fun unregister(clazz: KClass<out Any>) {
        components.remove(clazz)
    }

    interface Holder {
        val components: Components
    }

    companion object {
        private lateinit var global: Components

        fun fromActivity(activity: Activity): Components {
            return  fromContext(activity.application)
        }

        fun fromFragment(fragment: Fragment): Components {
            return  fromContext(fragment.requireActivity().application)
        }

        fun fromContext(context: Context): Components {
            return  if (context is Holder) {
                context.components
            } else if(context.applicationContext is Holder) {
                (context.applicationContext as Holder).components
            } else {
                if (!this::global.isInitialized) global = Components()
                global
            }
        }
    }


}
