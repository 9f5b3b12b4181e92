package com.vk.core.annotation

/**
 * Marks an API whose misuse can block or crash the caller; message tells why.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
annotation class DangerousApi(val message: String = "")
