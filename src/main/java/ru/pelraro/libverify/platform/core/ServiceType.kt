/*
 * Names the mobile services platform that a PlatformCoreService implements.
 */
package ru.pelraro.libverify.platform.core

enum class ServiceType {
    Firebase,
    Huawei,
}
