package ru.pelraro.libverify.api;

import ru.pelraro.verify.core.utils.Gsonable;
import ru.pelraro.verify.core.utils.json.SerializedName;

/**
 * Способ получения кода.
 */
public enum VerifyRoute implements Gsonable {
    /** Коды получаются с помощью SMS. */
    @SerializedName("sms")
    SMS,

    /**
     * Коды получаются с помощью push-сообщения
     */
    @SerializedName("push")
    PUSH,

    /** Коды получаются с помощью звонка */
    @SerializedName("call")
    CALL,

    /**
     * Коды получаются с помощью звонка, во время которого показывается специальное окно
     */
    @SerializedName("callui")
    CALLUI,

    /**
     * Коды получаются с помощью звонка
     */
    @SerializedName("callin")
    CALLIN,

    /**
     * Вход через ВКС
     */
    @SerializedName("vkc")
    VKCLogin;

    /**
     * This is unchecked, so callers need not declare it. It has no message or cause, so only its
     * type tells the route failure apart.
     */
    public static class InvalidRoute extends RuntimeException {}
}
