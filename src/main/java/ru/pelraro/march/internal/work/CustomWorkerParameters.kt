package ru.pelraro.march.internal.work

import androidx.work.Data
import java.io.Serializable
import kotlin.reflect.KProperty
import org.apache.commons.lang3.SerializationUtils

/**
 * Класс параметров воркера. Сериализация воркера, интересно…
 * Используется в качестве base-класса для описания типизированных воркеров, например
 *
 * ```
 * class WorkerParams: CustomWorkerParameters() {
 *      val stringParameter by string()
 *      val boolParameter by boolean()
 *      val intParameter by integer()
 * }
 * ```
 */
abstract class CustomWorkerParameters {

    /**
     * The builder is created on the first write or toData(). NONE skips synchronisation, so one
     * instance must be filled from a single thread.
     */
    private val builder: Data.Builder by lazy(LazyThreadSafetyMode.NONE) { Data.Builder() }

    /**
     * This is set only by fromData. While it is null, getters return values written earlier or the
     * defaults.
     */
    private var data: Data? = null

    /**
     * Делегат, который реализует унифицированный механизм получения значения
     * параметра воркера. Описание делегатов произоводится с помощью [Delegate]
     *
     * В зависимости от условий делегат может выбрать либо кешированное значение
     * [cachedValue] либо извлечь его из бандла [Data].
     *
     * Если [cachedValue] не задано и бандл также отсутствует,
     * возвращается [getValue] возвращает значение [defaultValue]
     */
    inner class Delegate<T>(
        private val getter: (Data, String, T) -> T,
        private val setter: (String, T) -> Unit,
        private val defaultValue: T) {

        /**
         * null means not read yet. A null result is never cached and is read again on the next
         * access.
         */
        private var cachedValue: T? = null

        operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
            var value = cachedValue
            val data = this@CustomWorkerParameters.data
            // A value assigned through setValue takes precedence over the bound Data.
            if (value == null) {
                if (data == null) {
                    return defaultValue
                } else {
                    // A missing key falls back to defaultValue. The result is cached, so the same
                    // value is returned on later reads.
                    cachedValue = getter(data, property.name, defaultValue)
                    value = cachedValue
                }
            }
            @Suppress("UNCHECKED_CAST")
            return value as T
        }

        /**
         * Each write goes to both the cache and the builder, so toData() carries it, while the
         * bound data stays unchanged.
         */
        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            cachedValue = value
            setter(property.name, value)
        }

    }

    /**
     * Метод сериализации параметров воркера. Осуществляется в [Data]
     */
    fun toData(): Data = builder.build()

    /**
     * Создает делегат реализации параметра [String]
     */
    protected fun string(): Delegate<String> =
        Delegate({ data, name, defaultValue -> data.getString(name) ?: defaultValue },
            { name, value -> builder.putString(name, value) }, "")

    /**
     * Создает делегат реализации параметра [Boolean]
     */
    protected fun boolean(): Delegate<Boolean> =
        Delegate({ data, name, defaultValue -> data.getBoolean(name, defaultValue) },
            { name, value -> builder.putBoolean(name, value) }, false)

    /**
     * Создает делегат реализации параметра [Int]
     */
    protected fun integer(): Delegate<Int> =
        Delegate({ data, name, defaultValue -> data.getInt(name, defaultValue) },
            { name, value -> builder.putInt(name, value) }, 0)

    /**
     * Создает делегат реализации параметра [Long]
     */
    protected fun long(): Delegate<Long> =
        Delegate({ data, name, defaultValue -> data.getLong(name, defaultValue) },
            { name, value -> builder.putLong(name, value) }, 0L)

    /**
     * Создает делегат реализации параметра [Serializable]
     */
    @Deprecated(message = "Good monkey must not use this.")
    protected fun <T: Serializable> serializable(): Delegate<T?> =
        Delegate({ data, name, _ -> data.getByteArray(name)?.let { SerializationUtils.deserialize<T>(it) } }, { name, value ->
            SerializationUtils.serialize(value)?.let {
                builder.putByteArray(name, it)
            }
        }, null)

    companion object {

        /**
         * Фабричный метод. Связывает параметры с бандлом [Data]
         */
        fun <T : CustomWorkerParameters> fromData(params: T, data: Data): T {
            // Mutates and returns the same instance. Delegates read from data only for properties
            // not already cached or assigned.
            params.data = data
            return params
        }

    }

}
