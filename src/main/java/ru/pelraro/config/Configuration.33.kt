package ru.pelraro.config

import ru.pelraro.logic.plates.ShowRule

/**
 * The nested data classes compare by value and support copy, so two promos with the same fields
 * are equal.
 */
interface Configuration {

    /**
     * Параметры сэмплинг-профилирования
     *
     * @property enabled           Определяет состояние сэмплинг-профилирования (вкл/откл)
     * @property duration          Длительность записи
     * @property appStart          Включает/выключает запись на старте приложения
     * @property appStartUi        Включает/выключает запись на старте приложения до отрисовки первого кадра
     * @property uiStartAnr        Включает/выключает запись ANR в пользовательском потоке
     * @property uiStartFreeze     Включает/выключает запись фриза в пользовательском потоке
     */
    data class OkTracerSamplingProfiling(
        val enabled: Boolean,
        val duration: Int,
        val appStart: OkTracerProfilingCondition,
        val appStartUi: OkTracerProfilingCondition,
        val uiStartAnr: OkTracerProfilingCondition,
        val uiStartFreeze: OkTracerProfilingCondition
    )

    /**
     * Параметры системного профилирования
     *
     * @property enabled           Определяет состояние системного профилирования (вкл/откл)
     * @property duration          Длительность записи
     * @property appStart          Включает/выключает запись на старте приложения
     * @property appStartUi        Включает/выключает запись на старте приложения до отрисовки первого кадра
     * @property uiStartAnr        Включает/выключает запись ANR в пользовательском потоке
     * @property uiStartFreeze     Включает/выключает запись фриза в пользовательском потоке
     */
    data class OkTracerSystraceProfiling(
        val enabled: Boolean,
        val duration: Int,
        val appStart: OkTracerProfilingCondition,
        val appStartUi: OkTracerProfilingCondition,
        val uiStartAnr: OkTracerProfilingCondition,
        val uiStartFreeze: OkTracerProfilingCondition
    )

    /**
     * Правила запроса/показа промо-плашек Omicron через Div.
     */
    data class OmicronPromoPlates(
        val promoList: List<OmicronPromo>
    )

    /**
     * Параметры, описывающие плашку
     * @property id       идентификатор плашки
     * @property divKitJson Json, описывающий плашку
     * @property closeButtonDefinition Параметры кнопки закрытия
     * @property plateRule правила запроса/показа для плашки
     * @property conditions правила показа для плашки
     * @property type тип плашки
    */

    data class OmicronPromo(
        val id: String,
        val divKitJson: String,
        val closeButtonDefinition: CloseButtonDefinition,
        val plateRule: OmicronPlateRule,
        val conditions: List<ShowRule>,
        val type: OmicronPlateType
    )

    /**
     * Every field has a default, so a rule can be built from partial input: an empty constructor
     * gives period 1, priority 0, showsLimit -1. Equality compares all three fields.
     */
    data class OmicronPlateRule(
        val period: Int = 1,
        val priority: Int = 0,
        val showsLimit: Int = -1
    )

    /**
     * Constants are ordered and numbered in declaration order (DEFAULT 0, MINI 1, DIALOG 2), so
     * inserting or reordering entries changes ordinal and compareTo results. valueOf needs an
     * exact, case-sensitive name match.
     */
    enum class OmicronPlateType {
        DEFAULT,
        MINI,
        DIALOG
    }
}
