/*
 * Chooses which pulse strategy to build and what input it needs. Each subclass fixes the parameter
 * type of createStrategy, so callers pass a PulsarFull.Param, an AvatarParams or a bare pixel
 * size. PulsarDoubleType wraps another type that takes PulsarFull.Param. From a size alone it
 * builds the Param itself, then hands both to PulsarDoubleCircle, which makes two copies of the
 * wrapped strategy.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.content.Context
import ru.pelraro.ui.fragments.tutorial.AvatarParams

sealed class AnimationType<Params>{

    abstract fun createStrategy(params: Params, context: Context): PulsarStrategy

    /**
     * The color belongs to the type rather than the Param, so one type instance can build
     * strategies of different sizes in the same color.
     */
    class PulsarFullType(private val color: Int) : AnimationType<PulsarFull.Param>(){

        override fun createStrategy(params: PulsarFull.Param, context: Context): PulsarStrategy {
            return PulsarFull(color, context, params)
        }

    }

    class PulsarIconType : AnimationType<AvatarParams>(){

        override fun createStrategy(params: AvatarParams, context: Context): PulsarStrategy {
            return PulsarIcon(context, params)
        }

    }

    class PulsarBorderType(private val color: Int) : AnimationType<PulsarFull.Param>(){

        override fun createStrategy(params: PulsarFull.Param, context: Context): PulsarStrategy {
            return PulsarBorder(color, context, params)
        }

    }

    class PulsarDoubleType(
        private val animationType: AnimationType<PulsarFull.Param>,
        private val delayBetween: Long,
        private val strokeWidth: Int,
        private val scaleDuration: Long = 1000L,
        private val maxAlphaValue: Int = 100,
    ) : AnimationType<Int>(){

        /**
         * The Int here is the circle's inner size in pixels; the full drawn size adds twice
         * strokeWidth.
         */
        override fun createStrategy(params: Int, context: Context): PulsarStrategy {
            return createStrategyForSize(
                size = params,
                context = context,
            )
        }

        fun createStrategyForSize(size: Int, context: Context): PulsarStrategy {
            return PulsarDoubleCircle(
                context = context,
                delayBetween = delayBetween,
                params =
                PulsarFull.Param(
                    size = size,
                    strokeWidth = strokeWidth,
                    firstDelay = 0,
                    scaleChangeToEndValueDuration = scaleDuration,
                    maxAlphaValue = maxAlphaValue
                ),
                animationType = animationType,
            )
        }

    }
}
