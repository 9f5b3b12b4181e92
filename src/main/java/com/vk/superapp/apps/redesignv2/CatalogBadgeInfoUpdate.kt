/*
 * Wraps a string-to-integer map in one data class compared by value.
 */
package com.vk.superapp.apps.redesignv2

data class CatalogBadgeInfoUpdate(val data: Map<String, Int>)
