package ru.pelraro.ui;

import androidx.fragment.app.Fragment;

/**
 * Tells whether a fragment is the mail view the implementing host currently shows.
 */
public interface CurrentMailViewFragmentChecker {
    boolean isCurrentFragment(Fragment fragment);
}
