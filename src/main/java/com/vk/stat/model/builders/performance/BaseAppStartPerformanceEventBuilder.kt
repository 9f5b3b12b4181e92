/*
 * Base class that holds the updated-version flag for app-start event builders.
 */
package com.vk.stat.model.builders.performance

import com.vk.stat.model.builders.base.DevNullEventBuilder

abstract class BaseAppStartPerformanceEventBuilder(
    protected val updatedVersion: Boolean
) : DevNullEventBuilder()
