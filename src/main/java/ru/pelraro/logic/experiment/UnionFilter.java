/*
 * Accepts when either wrapped filter accepts, asking them in order.
 */
package ru.pelraro.logic.experiment;

/**
 * Accepts what either filter accepts.
 */
public class UnionFilter implements Filter {

    private final Filter first;
    private final Filter second;

    public UnionFilter(Filter first, Filter second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean isAccepted() {
        // Short-circuits, so second is not asked once first accepts.
        return first.isAccepted() || second.isAccepted();
    }
}
