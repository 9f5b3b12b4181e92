/*
 * Holds a catalogue subscription's price, period, description, title and id. Getters read these
 * fields, and only package-private static setters write them. The nested builder wraps one
 * instance, applies those setters and returns that instance from build. Subclasses pass their own
 * instance to the protected constructor so the same setters fill it.
 */
package ru.pelraro.logic.subscription;

public class Subscription {
    private String price;
    private SubscriptionPeriod period;
    private String description;
    private String title;
    private String id;

    public String getPrice() {
        return price;
    }

    public SubscriptionPeriod getPeriod() {
        return period;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    static void setPrice(Subscription result, String price) {
        result.price = price;
    }

    static void setPeriod(Subscription result, SubscriptionPeriod period) {
        result.period = period;
    }

    static void setDescription(Subscription result, String description) {
        result.description = description;
    }

    static void setTitle(Subscription result, String title) {
        result.title = title;
    }

    static void setId(Subscription result, String id) {
        result.id = id;
    }

    /**
     * The type parameter affects only setId, which returns T. The other with* methods return the
     * raw Builder, so a subclass chain after them needs a cast.
     */
    public static class Builder<T extends Builder<T>> {
        private final Subscription subscription;

        public Builder() {
            this(new Subscription());
        }

        public Builder withDescription(String description) {
            Subscription.setDescription(this.subscription, description);
            return this;
        }

        public Builder withPrice(String price) {
            Subscription.setPrice(this.subscription, price);
            return this;
        }

        public Builder withPeriod(SubscriptionPeriod period) {
            Subscription.setPeriod(this.subscription, period);
            return this;
        }

        public Builder withTitle(String title) {
            Subscription.setTitle(this.subscription, title);
            return this;
        }

        public T setId(String id) {
            Subscription.setId(this.subscription, id);
            // Unchecked cast; it holds when T is the builder's own class, as
            // PurchasedSubscription.Builder declares.
            return (T) this;
        }

        /**
         * Returns the wrapped instance itself, so builder calls made after build still change the
         * returned object.
         */
        public Subscription build() {
            return subscription;
        }

        protected Builder(Subscription subscription) {
            this.subscription = subscription;
        }
    }
}
