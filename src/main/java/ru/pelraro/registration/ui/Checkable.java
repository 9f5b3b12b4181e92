package ru.pelraro.registration.ui;

/**
 * A registration field whose value (of type T) a ValueChecker checks.
 */
public interface Checkable<T> {
    void setValueChecker(ValueChecker<T> checker);

    boolean checkValue();
}
