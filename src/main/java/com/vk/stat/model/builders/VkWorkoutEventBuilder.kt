/*
 * Wraps a workout item as the action payload and always reports it from the mini-app screen.
 */
package com.vk.stat.model.builders

import com.vk.stat.scheme.MobileOfficialAppsCoreNavStat
import com.vk.stat.scheme.SchemeStat

class VkWorkoutEventBuilder(
    vkWorkoutItem: SchemeStat.TypeVkWorkoutItem
):ProductActionEventBuilder(MobileOfficialAppsCoreNavStat.EventScreen.MINI_APP,
    SchemeStat.TypeAction.create(action = vkWorkoutItem))
