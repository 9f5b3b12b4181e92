package com.vk.toggle.internal.storage.database.toggle.app

import androidx.room.Dao
import com.vk.toggle.internal.storage.database.toggle.ToggleValueDao

/** Server ("common") toggle values, table [AppToggleValueEntity.TABLE_APP_VALUES]. */
@Dao
internal interface AppToggleValueDao : ToggleValueDao
