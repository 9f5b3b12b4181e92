/*
 * Keeps a deprecated callback type that declares no members of its own.
 */
package ru.ok.tracer.utils

@Deprecated("")
object UiSpotter {

    @Deprecated("")
    class FirstActivityCreatedCallback : DefaultActivityLifecycleCallbacks

}
