/*
 * Lookup of the current login Fragment; each implementer decides how the fragment is found.
 */
package ru.pelraro.auth;

import androidx.fragment.app.Fragment;

public interface LoginFragmentSearcher {
    Fragment findLoginFragment();
}
