/*
 * A node key whose data-class equality follows the wrapped DiContext's equals.
 */
package com.vk.di.core

import com.vk.di.context.DiContext

internal data class DiContextNodeKey(val diContext: DiContext) : NodeKey
