/*
 * Immutable purchasable product entry with an identifier, a price string and an owned flag,
 * created only through the nested Builder because the constructor is private. The builder starts
 * with an empty identifier and price and isOwned false, so build() on a fresh builder yields an
 * unowned entry with empty strings.
 */
package io.calvaza.app.mvp.bean.billing;

import org.jetbrains.annotations.NotNull;

public class Sku {

    @NotNull
    private final String identifier;

    /**
     * Kept as a String, so any formatting or currency text passes through unchanged.
     */
    @NotNull
    private final String price;

    private final boolean isOwned;

    private Sku(Builder builder) {
        this.identifier = builder.identifier;
        this.price = builder.price;
        this.isOwned = builder.isOwned;
    }

    @NotNull
    public String getIdentifier() {
        return identifier;
    }

    @NotNull
    public String getPrice() {
        return price;
    }

    public boolean isOwned() {
        return isOwned;
    }

    public static class Builder {

        private boolean isOwned;

        @NotNull
        private String identifier;

        @NotNull
        private String price;

        public Builder() {
            identifier = "";
            price = "";
        }

        public static Builder sku() {
            return new Builder();
        }

        public Builder withIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder withPrice(String price) {
            this.price = price;
            return this;
        }

        public Builder withIsOwned(boolean isOwned) {
            this.isOwned = isOwned;
            return this;
        }

        public Sku build() {
            return new Sku(this);
        }
    }
}
