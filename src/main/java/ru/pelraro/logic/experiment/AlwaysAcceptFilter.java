package ru.pelraro.logic.experiment;

/**
 * Lets everyone take part.
 */
public class AlwaysAcceptFilter implements Filter {

    @Override
    public boolean isAccepted() {
        return true;
    }
}
