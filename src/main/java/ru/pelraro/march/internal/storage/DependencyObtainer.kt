package ru.pelraro.march.internal.storage

/**
 * Описывает стратегию получения ссылки на объект
 */
internal interface DependencyObtainer {

    /**
     * Описывает поставщика новых инстанций
     */
    interface Creator<T> {

        /**
         * Метод, осуществляющий создание инстанции
         */
        fun create(): Any

    }

}
