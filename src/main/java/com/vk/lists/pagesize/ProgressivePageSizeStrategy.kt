/*
 * Derives a page size from how many pages have been loaded: stages cover consecutive runs of page
 * indices, each multiplies the initial size, and the result is capped at maxPageSize.
 */
package com.vk.lists.pagesize

import kotlin.jvm.JvmStatic
import kotlin.math.min

class ProgressivePageSizeStrategy private constructor(private val initialPageSize: Int, private val maxPageSize: Int, private val stages: List<Stage>) :
    PageSizeStrategy(initialPageSize) {
    override val pageSize: Int
        get() {
            var i = 0
            // With the default stages, size 30 and max 100, index 6 exceeds 5, reaches sum 10 and
            // gives 45; past the last stage its multiplier of 3 stays.
            var stagePageIndex = stages[i].length
            while (pageIndex > stagePageIndex && i < stages.size - 1) {
                stagePageIndex += stages[++i].length
            }
            return min(maxPageSize, (initialPageSize * stages[i].multiplier).toInt())
        }

    data class Stage(val length: Int, val multiplier: Float)
    class Builder {
        private val stages = ArrayList<Stage>()

        fun addStage(length: Int, multiplier: Float): Builder {
            stages.add(Stage(length, multiplier))
            return this
        }

        fun build(
            initialPageSize: Int, maxPageSize: Int,
            initialStageLength: Int
        ): ProgressivePageSizeStrategy {
            // Inserted first, so stages is never empty and early pages keep the initial size.
            stages.add(0, Stage(initialStageLength, 1.0f))
            return ProgressivePageSizeStrategy(initialPageSize, maxPageSize, stages)
        }
    }

    companion object {
        @JvmStatic
        fun createDefault(pageSize: Int, maxPageSize: Int): ProgressivePageSizeStrategy {
            return Builder().addStage(5, 1.5f).addStage(5, 2f).addStage(5, 3f).build(pageSize, maxPageSize, 5)
        }
    }
}
