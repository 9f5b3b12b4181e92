package ru.pelraro.network

/**
 * Предоставляет хосты и схемы из ресурсов приложения и строки из настроек.
 */
interface HostProviderWrapper {

    fun getHostById(id: Int): String

    /**
     * Scheme and host come from the annotation, by resource id or by resource name.
     */
    fun getScheme(ann: HostProviderAnnotation): String

    fun getHost(ann: HostProviderAnnotation): String

    fun getString(key: String, def: String): String
}
