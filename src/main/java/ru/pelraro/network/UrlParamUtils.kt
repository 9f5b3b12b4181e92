package ru.pelraro.network

object UrlParamUtils {
    /**
     * По указанному префиксу [fieldPrefix] находит все строковые поля класса [clazz].
     * Поля должны быть public и со спецификатором static, иначе вернётся пустой список,
     * также вернёт пустой список в случае если класс не содержит таких полей
     *
     * @return набор строк параметров для поиска
     */
    @JvmStatic
    fun collectStringFields(clazz: Class<*>, fieldPrefix: String): List<String> {
        return try {
            // clazz.fields lists only public fields, inherited ones included.
            clazz.fields.filter {
                // isAssignableFrom also admits CharSequence or Object fields, whose values may not
                // be Strings.
                it.name.startsWith(fieldPrefix) && it.type.isAssignableFrom(String::class.java)
            }.map {
                // it[null] reads a static value; an instance field, a null value or a non-String
                // value throws, and the catch then returns an empty list for the whole class.
                it[null] as String
            }
        } catch (e: Exception) {
            emptyList()
        }
    }
}
