/*
 * Marker type for keys identifying nodes; it declares no members.
 */
package com.vk.di.core

internal interface NodeKey
