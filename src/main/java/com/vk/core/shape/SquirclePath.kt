package com.vk.core.shape

import android.graphics.Path
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sign
import kotlin.math.sin

private const val SQUIRCLE_STEPS = 180

/**
 * Replaces this path with a closed squircle (superellipse |x|^n + |y|^n = r^n, n =
 * [squircleCurvature]) that fills the square from (0, 0) to (2 * [radius], 2 * [radius]).
 * n = 2 gives a circle; bigger values come closer to a square.
 */
fun Path.buildFullSquirclePath(radius: Int, squircleCurvature: Double) {
    reset()
    val r = radius.toDouble()
    val exponent = 2.0 / squircleCurvature
    for (step in 0 until SQUIRCLE_STEPS) {
        val angle = 2.0 * Math.PI * step / SQUIRCLE_STEPS
        val c = cos(angle)
        val s = sin(angle)
        val x = (r + r * sign(c) * abs(c).pow(exponent)).toFloat()
        val y = (r + r * sign(s) * abs(s).pow(exponent)).toFloat()
        if (step == 0) moveTo(x, y) else lineTo(x, y)
    }
    close()
}
