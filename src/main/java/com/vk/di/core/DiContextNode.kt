/*
 * A graph node that pairs a DiContext with the key identifying it.
 */
package com.vk.di.core

import com.vk.di.context.DiContext

internal class DiContextNode(
    val nodeKey: DiContextNodeKey,
    val diContext: DiContext,
) : Node()
