/*
 * Base for plates that carry an id, a type id and their own show rules. Events passed to accept go
 * to every rule from getShowRules, which joins the plate's own rules with the rules that the plate
 * type's shown checker supplies for this plate. The type is rebuilt from the stored type id string
 * on each getType call, and the view model mapper is taken from that type.
 */
package ru.pelraro.logic.plates;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.ui.presentation.EventsAcceptor;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.ui.presentation.ViewModelMapper;
import ru.pelraro.utils.CollectionUtils;

public abstract class BasePlate implements Plate {

    /**
     * Holds only the plate's own rules, filled through addShowRules; rules supplied by the type
     * are not stored here.
     */
    protected final List<ShowRule> showRules;
    protected String id;
    protected String typeId;

    public BasePlate() {
        showRules = new ArrayList<>();
    }

    protected String getTypeId() {
        return typeId;
    }

    /**
     * Final, so subclasses cannot skip forwarding; own rules and type rules both see each event.
     */
    @Override
    public final void accept(EventsAcceptor.Event event) {
        for (ShowRule showRule: getShowRules()) {
            showRule.accept(event);
        }
    }

    @Override
    public void addShowRules(Collection showRules) {
        this.showRules.addAll(showRules);
    }

    /**
     * Two plates are equal only when they have the same concrete class, id and type id; hashCode
     * uses the same two fields.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        BasePlate plate = (BasePlate) obj;

        if (!id.equals(plate.id)) {
            return false;
        }

        return (typeId.equals(plate.typeId));
    }

    @Override
    public String getId() {
        return id;
    }

    @VisibleForTesting
    public List<ShowRule> getOriginRules() {
        return showRules;
    }

    @Override
    @NonNull
    public List<ShowRule> getShowRules() {
        // Own rules come first, then the type's rules for this plate.
        return CollectionUtils.concatenate(showRules, getType().getShownChecker().getShowRules(this));
    }

    @Override
    public PlateType getType() {
        return PlateType.create(typeId);
    }

    @Override
    public ViewModelMapper getViewModelMapper() {
        return getType().getViewModelMapper();
    }

    @Override
    public int hashCode() {
        return 31 * id.hashCode() + typeId.hashCode();
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    public void setId(String id) {
        // The id is stored upper-cased with the English locale, so "abc" and "ABC" give equal
        // plates.
        this.id = id.toUpperCase(Locale.ENGLISH);
    }

    public void setTypeId(@NotNull PlateType type) {
        // Stored as the type's string form, which getType turns back into a type through
        // PlateType.create.
        this.typeId = type.toString();
    }
}
