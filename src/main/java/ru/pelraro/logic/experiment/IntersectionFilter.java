/*
 * Accepts only when both wrapped filters accept, asking them in order.
 */
package ru.pelraro.logic.experiment;

/**
 * Accepts only what both filters accept.
 */
public class IntersectionFilter implements Filter {

    private final Filter first;
    private final Filter second;

    public IntersectionFilter(Filter first, Filter second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean isAccepted() {
        // Short-circuits, so second is not asked once first rejects.
        return first.isAccepted() && second.isAccepted();
    }
}
