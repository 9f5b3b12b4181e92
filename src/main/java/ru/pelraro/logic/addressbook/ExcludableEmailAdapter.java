package ru.pelraro.logic.addressbook;

import android.widget.Filterable;
import android.widget.ListAdapter;

import java.util.Set;

/**
 * Contract for a filterable list adapter that keeps a changeable set of e-mail addresses to
 * exclude.
 */
public interface ExcludableEmailAdapter extends ListAdapter, Filterable {
    void removeExcludedEmail(String email);

    void addExcludedEmail(String email);

    Set getExcludedEmails();

    void notifyDataSetChanged();
}
