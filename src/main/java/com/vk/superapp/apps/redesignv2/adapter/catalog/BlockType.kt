package com.vk.superapp.apps.redesignv2.adapter.catalog

/** Where a section row sits in its block: a row that opens a block without a header is [TOP]. */
enum class BlockType {
    TOP,
    MIDDLE,
}
