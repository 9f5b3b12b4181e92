/*
 * Holds a type, SINGLE or PORTAL, which stays null until setType is called.
 */
package ru.pelraro.portal.app.adapter

class AppHostInfo {

    enum class Type {
        SINGLE,
        PORTAL
    }

    private var type: Type? = null
    fun setType(type: Type) {
        this.type = type
    }

}
