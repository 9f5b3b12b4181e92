/*
 * Holds one analytics event: a name, an optional type and three insertion-ordered string maps for
 * general, sensitive and dynamic params. The maps are filled by chainable setters that return the
 * same Event.
 */
package ru.pelraro.analytics

class Event(
    internal val name: String,
    internal val type: Analytics.Type? = null
) {

    /**
     * This can only be turned on, through includeRadar; nothing here turns it off.
     */
    var isIncludeRadar: Boolean = false
        private set

    val generalParams = LinkedHashMap<String, String>()

    /**
     * The map is created on the first read of dynamicParams, which also happens on any
     * dynamicParam call.
     */
    val dynamicParams by lazy {
        LinkedHashMap<String, String>()
    }

    val sensitiveParams = LinkedHashMap<String, String>(/*initialCapacity*/ 0)

    /**
     * Numbers and Booleans are stored as their toString(), and a repeated name overwrites the
     * earlier value.
     */
    fun param(name: String, param: String) = apply { generalParams[name] = param }
    fun param(name: String, param: Number) = apply { generalParams[name] = param.toString() }
    fun param(name: String, param: Boolean) = apply { generalParams[name] = param.toString() }

    fun sensitiveParam(name: String, param: String) =
        apply { sensitiveParams[name] = param }

    fun sensitiveParam(name: String, param: Number) =
        apply { sensitiveParams[name] = param.toString() }

    fun sensitiveParam(name: String, param: Boolean) =
        apply { sensitiveParams[name] = param.toString() }

    fun dynamicParam(name: String, param: String) =
        apply { dynamicParams[name] = param }

    fun dynamicParam(name: String, param: Number) =
        apply { dynamicParams[name] = param.toString() }

    fun dynamicParam(name: String, param: Boolean) =
        apply { dynamicParams[name] = param.toString() }

    /**
     * Each entry replaces any general param already set under the same key; an entry with a null
     * value is left out.
     */
    fun param(params: Map<String, String?>) =
        apply { params.forEach { (key, value) -> if (value != null) generalParams[key] = value } }

    fun dynamicParam(params: Map<String, String?>) =
        apply { params.forEach { (key, value) -> if (value != null) dynamicParams[key] = value } }

    /**
     * With type null the result is just the name. Otherwise an underscore and type's toString()
     * follow, so name "x" becomes "x_" plus that string.
     */
    fun formatName() = name + type?.let { "_$it" }.orEmpty()

    fun includeRadar() = apply { isIncludeRadar = true }
}
