package ru.pelraro.logic.content;

/**
 * A callback bound to a host (a fragment or activity) that may go away and come back: it is
 * detached when the host is destroyed and attached again to the new host.
 */
public interface Detachable<T> {

    void onAttach(T owner);

    void onDetach();

    /**
     * True when no host is attached.
     */
    boolean isEmpty();
}
