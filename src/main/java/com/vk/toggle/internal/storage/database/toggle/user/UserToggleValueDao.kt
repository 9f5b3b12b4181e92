package com.vk.toggle.internal.storage.database.toggle.user

import androidx.room.Dao
import com.vk.toggle.internal.storage.database.toggle.ToggleValueDao

/** User (debug) overrides of toggles, table [UserToggleValueEntity.TABLE_USER_VALUES]. */
@Dao
internal interface UserToggleValueDao : ToggleValueDao
