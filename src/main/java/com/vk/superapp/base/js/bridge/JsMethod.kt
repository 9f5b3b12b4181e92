/*
 * Describes a bridge method by its full name, whether it may run in the background, and its scope.
 * The scope enum decides whether a caller in a given scope may invoke a method.
 */
package com.vk.superapp.base.js.bridge

open class JsMethod(
    val fullName: String,
    val backgroundMode: BackgroundWork = BackgroundWork.ALLOWED,
    val methodScope: MethodScope = MethodScope.PUBLIC
) {

    enum class BackgroundWork { ALLOWED, FORBIDDEN, PARTIALLY_ALLOWED }

    enum class MethodScope {
        INTERNAL,
        PUBLIC;

        // Internal methods are not allowed from the public scope
        fun isMethodAllowed(method: JsMethod): Boolean =
            method.methodScope != INTERNAL || this != PUBLIC
    }

    /**
     * Equality and hashCode use only fullName, so two methods with the same name but different
     * modes or scopes count as one key in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is JsMethod) return false
        return fullName == other.fullName
    }

    override fun hashCode(): Int {
        return fullName.hashCode()
    }
}
