/*
 * Base of a tree of named settings fields. Leaf kinds hold a single value, and object kinds hold
 * sorted child fields. The static create methods build each kind, and the is and as methods test
 * for a kind and cast to it. A field sorts against others by name, which is how ObjectField orders
 * its children. withName makes a same-kind field under a new name, which is how FreeObjectField
 * stamps out children from its template. The marked flag is plain state on each field that callers
 * set and read.
 */
package ru.pelraro.flexsettings.field;

public abstract class Field implements Comparable<Field> {

    private final String name;
    private boolean marked;

    public Field(String name) {
        this.name = name;
    }

    public static StrictObjectField createStrictObject(String name, Field... fields) {
        return new StrictObjectField(name, fields);
    }

    public static FreeObjectField createFreeObject(String name, Field template) {
        return new FreeObjectField(name, template);
    }

    public static StringField createString(String name) {
        return new StringField(name);
    }

    public static BooleanField createBoolean(String name) {
        return new BooleanField(name);
    }

    public static IntegerField createInteger(String name) {
        return new IntegerField(name);
    }

    public static LongField createLong(String name) {
        return new LongField(name);
    }

    public static EmptyField createEmpty(String name) {
        return new EmptyField(name);
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    /**
     * Each as method is an unchecked cast that throws ClassCastException on the wrong kind, so
     * check with the matching is method first.
     */
    public BooleanField asBooleanField() {
        return (BooleanField) this;
    }

    public FreeObjectField asFreeObjectField() {
        return (FreeObjectField) this;
    }

    public IntegerField asIntegerField() {
        return (IntegerField) this;
    }

    public LongField asLongField() {
        return (LongField) this;
    }

    public ObjectField asObjectField() {
        return (ObjectField) this;
    }

    public StrictObjectField asStrictObjectField() {
        return (StrictObjectField) this;
    }

    public StringField asStringField() {
        return (StringField) this;
    }

    /**
     * Uses String.compareTo, so the order is case-sensitive by character code: for example "Zeta"
     * sorts before "alpha".
     */
    @Override
    public int compareTo(Field o) {
        return getName().compareTo(o.getName());
    }

    public String getName() {
        return name;
    }

    public boolean isBoolean() { return this instanceof BooleanField; }

    public boolean isMarked() {
        return marked;
    }

    public boolean isFreeObject() {
        return this instanceof FreeObjectField;
    }

    public boolean isInteger() {
        return this instanceof IntegerField;
    }

    public boolean isLong() {
        return this instanceof LongField;
    }

    /**
     * Is true for both strict and free object fields, since both extend ObjectField.
     */
    public boolean isObject() {
        return this instanceof ObjectField;
    }

    public boolean isStrictObject() {
        return this instanceof StrictObjectField;
    }

    public boolean isString() {
        return this instanceof StringField;
    }

    /**
     * Sets the flag only one way; use setMarked(false) to clear it.
     */
    public void mark() {
        marked = true;
    }

    public abstract Field withName(String name);
}
