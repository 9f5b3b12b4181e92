/*
 * Describes a page: its fragment, title resource, whether back and next are enabled, and whether
 * it is the last one.
 */
package ru.pelraro.ui.welcome.factory;

import androidx.fragment.app.Fragment;

public abstract class FragmentFactory {

    public abstract Fragment createFragment();

    public abstract int getTitleRes();

    public abstract boolean isBackEnabled();

    public abstract boolean isNextEnabled();

    public abstract boolean isLastPage();
}
