/*
 * Names for the order_item table and its columns, exposed to Java as static members of
 * OrderItemImplKt.
 */
@file:JvmName("OrderItemImplKt")

package ru.pelraro.data.entities

import kotlin.jvm.JvmField
import ru.pelraro.database.DatabaseConfig

const val TABLE_NAME = "order_item"
const val COL_NAME_ACCOUNT = "account"
private const val COL_NAME_HREF = "itemUrl"
private const val COL_NAME_ITEM_NAME = "name"
private const val COL_NAME_IMG_URL = "img"
const val COL_NAME_MAIL_THREAD = "mail_thread"
private const val MAIL_THREAD_INDEX = "order_item_thread_index"

/**
 * Built at class load from the runtime authority, so it cannot be const.
 */
@JvmField
val ORDER_ITEM_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.${DatabaseConfig.getAuthority()}.$TABLE_NAME"
