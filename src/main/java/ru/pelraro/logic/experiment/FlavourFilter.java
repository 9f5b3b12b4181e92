package ru.pelraro.logic.experiment;

import ru.pelraro.mailapp.BuildConfig;

/**
 * Accepts only builds of the given product flavour.
 */
public class FlavourFilter implements Filter {

    private final String flavour;

    public FlavourFilter(String flavour) {
        this.flavour = flavour;
    }

    @Override
    public boolean isAccepted() {
        return flavour.equals(BuildConfig.FLAVOR);
    }
}
