package ru.pelraro.imageloader.utils

/**
 * Предназначен для извлечения всех изображений из тела письма.
 */
public interface MailMessageImagesExtractor {

    /**
     * Извлекает адреса всех встроенных изображений из тела письма.
     *
     * @param mailMessageHtml тело письма.
     *
     * @return все необходимые изображения.
     */
    public fun extractInlineImages(mailMessageHtml: String): List<String>
}
