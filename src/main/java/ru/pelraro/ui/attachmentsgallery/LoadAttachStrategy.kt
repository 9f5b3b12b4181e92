package ru.pelraro.ui.attachmentsgallery

import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.util.log.Log

/**
 * Определяет, когда нужно начинать загрузку данного вложения.
 *
 * @property mailId id сообщения
 * @property attachInformation описание вложения
 * @property requestLoadAttach функция, которая требует загрузки вложения
 */
abstract class LoadAttachStrategy(
        private val mailId: String,
        protected val attachInformation: AttachInformation,
        protected val requestLoadAttach: () -> Unit
) {

    /**
     * Что нужно сделать, когда создается отображение вложения.
     */
    abstract fun onCreating()

    /**
     * Что нужно сделать, когда отображение вложения становится видимым.
     */
    abstract fun onVisible()

    /**
     * The default simply forwards the request; subclasses decide when it is called.
     */
    protected open fun loadAttach() {
        requestLoadAttach()
    }

    companion object {
        /**
         * One logger, shared by every strategy subclass.
         */
        val log = Log.getLog("LoadAttachStrategy")
    }
}
