package com.vk.core.apps

/**
 * The store a build is made for, as the manifest's com.vk.APP_STORE_NAME names it.
 */
enum class VkBuildAppStore(val serializeName: String) {
    GOOGLE("google"),
    HUAWEI("huawei"),
    RUSTORE("rustore"),
    SAMSUNG("samsung"),
    XIAOMI("xiaomi"),
    OTHER("other");

    companion object {
        /** A missing or unknown name gives [OTHER]. */
        @JvmStatic
        fun deserialize(name: String?): VkBuildAppStore =
            values().firstOrNull { it.serializeName.equals(name, ignoreCase = true) } ?: OTHER
    }
}
