package garvavan

import android.app.Activity
import android.view.Window
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat

/**
Класс позволяет установить произвольные цвета статус бару и навигационной панели, а также
позволяет вернуть первоначальные цвета
 */
class StatusNavBarHelper {
    private var statusBarColor: Int? = null
    private var navigationBarColor: Int? = null


    /**
    Метод устанавливает светлую тему значков статус бара как раз если цвет меньше чем заданное lvl
     */
    private fun applyStatusBarAppearance(window: Window?, isLightStatusClr: Boolean){
        window?.let { it ->
            val wic = WindowCompat.getInsetsController(it, it.decorView)
            wic?.let {
                // A dark color (true) turns light-appearance off, so the icons are drawn light. A
                // light color keeps the icons dark.
                it.isAppearanceLightStatusBars = isLightStatusClr.not()
            }
        }

    }


    /**
    Метод устанавливает светлую тему значков нав бара как раз если цвет меньше чем заданное lvl
     */
    private fun applyNavBarAppearance(window: Window?, isLightNavClr: Boolean){
        window?.let { it ->
            val wic = WindowCompat.getInsetsController(it, it.decorView)
            wic?.let {
                it.isAppearanceLightNavigationBars = isLightNavClr.not()
            }
        }

    }


    /**
    Возвращает, если значение яркости цвета меньше чем lvl
     */
    private fun isLightColor(color: Int): Boolean{
        val res = ColorUtils.calculateLuminance(color)
        // Luminance runs from 0 to 1, and true means a dark color. Black gives 0, so true; white
        // gives 1, so false.
        return res < lvl
    }


    /**
    Устанавливает цвет статус бара
     */
    fun setStatusBarColor(activity: Activity?, color: Int) {
        activity ?:return
        // Saves the window's current color before overwriting it. A second call keeps the
        // color saved by the first call.
        statusBarColor = statusBarColor ?: activity.window.statusBarColor
        activity.window.statusBarColor = color

        applyStatusBarAppearance(activity.window, isLightColor(color))
    }


    /**
    Устанавливает цвет навигационной панели
     */
    fun setNavigationBarColor(activity: Activity?, color: Int) {
        activity ?:return
        navigationBarColor = navigationBarColor ?: activity.window.navigationBarColor
        activity.window.navigationBarColor = color

        applyNavBarAppearance(activity.window, isLightColor(color))
    }


    /**
    Возвращает первоначальный цвет статус бара
     */
    fun restoreStatusBarColor(activity: Activity?){
        activity ?: return
        // Does nothing until a color has been saved. The icon appearance is recomputed from the
        // restored color.
        statusBarColor?.let {
            activity.window.statusBarColor = it
            applyStatusBarAppearance(activity.window, isLightColor(it))
        }

    }


    /**
     * Возвращает первоначальный цвет навигационной панели
     */
    fun restoreNavigationBarColor(activity: Activity?){
        activity ?: return
        navigationBarColor?.let {
            activity.window.navigationBarColor = it
            applyNavBarAppearance(activity.window, isLightColor(it))
        }

    }

    companion object {
        /**
        значение параметра lvl в диапазоне от 0 до 1: если уровень яркости цвета панели ниже него,
        значки на ней отображаются в светлом цвете
         */
        private const val lvl = 0.4f
    }
}
