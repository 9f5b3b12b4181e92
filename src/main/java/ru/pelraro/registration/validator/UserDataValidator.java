package ru.pelraro.registration.validator;

import java.io.Serializable;

import ru.pelraro.util.log.Log;
import ru.pelraro.utils.ResourceProvider;

/**
 * Implements Serializable, so each subclass's non-static fields, such as PasswordValidator.login,
 * must be serializable as well.
 */
public abstract class UserDataValidator<T> implements Serializable {
    private static final Log LOG = Log.getLog(UserDataValidator.class.getSimpleName());

    protected UserDataValidator() {}

    public abstract Result getValidationResult(T value);

    /**
     * Класс отвечает за результат валидации данных пользователя.
     */
    public abstract static class Result {
        /**
         * Stays null when ResStrResult is built with one argument, and always for OkResult.
         */
        protected Object[] arg;  // аргументы, передаваемые в метод getFormattedString
        private final Log LOG = Log.getLog(Result.class.getSimpleName());

        public abstract boolean isError();

        public abstract String getErrorMessage(ResourceProvider resourceProvider);

        public Object[] getArg() {
            return arg;
        }
    }

    /**
     * Класс отвечает за указание на ошибку, текст которой задан строковым ресурсом.
     */
    public static class ResStrResult extends ErrorResult {
        private final Log LOG = Log.getLog(ResStrResult.class.getSimpleName());

        private final int mStringResId;

        // Все строки, которые содержат %#$s(например %3$s  %s  %1$s) могут приниимать аргумент
        public ResStrResult(int stringResId) {
            mStringResId = stringResId;
        }

        /**
         * new ResStrResult(id) picks the one-argument constructor, not this varargs one, so arg
         * stays null.
         */
        public ResStrResult(int stringResId, Object... arg) {
            mStringResId = stringResId;
            this.arg = arg;
        }

        public int getStringResId() {
            return mStringResId;
        }

        @Override
        public String getErrorMessage(ResourceProvider resourceProvider) {
            // arg is passed as-is and may be null.
            return resourceProvider.getFormattedString(mStringResId, arg);
        }
    }

    /**
     * Класс отвечает за указание на ошибку в данных.
     */
    public abstract static class ErrorResult extends Result {
        private final Log LOG = Log.getLog(ErrorResult.class.getSimpleName());

        /**
         * final, so no error subclass can report success.
         */
        @Override
        public final boolean isError() {
            return true;
        }
    }

    /**
     * Класс отвечает за указание на успешное заполнение поля.
     */
    public static class OkResult extends Result {

        private static final Log LOG = Log.getLog(OkResult.class.getSimpleName());

        @Override
        public final boolean isError() {
            return false;
        }

        /**
         * Always null; callers should check isError first.
         */
        @Override
        public String getErrorMessage(ResourceProvider resourceProvider) {
            return null;
        }
    }
}
