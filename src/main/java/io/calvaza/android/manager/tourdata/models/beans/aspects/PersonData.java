/*
 * Holds ten optional text attributes about a person, such as names, birth and death details, and a
 * biography, and they are fixed once built. A caller starts from the static personData() factory,
 * sets fields through chained with* calls and then calls build(). build() hands the builder to the
 * constructor, which copies each field. Any attribute may be null, and none is parsed or
 * validated.
 */
package io.calvaza.android.manager.tourdata.models.beans.aspects;

import android.support.annotation.Nullable;

public class PersonData {

    @Nullable
    private final String lastName;

    @Nullable
    private final String givenName;

    @Nullable
    private final String nationality;

    @Nullable
    private final String gender;

    @Nullable
    private final String function;

    /**
     * Dates of birth and death are plain strings with no parsing, so any format is kept exactly as
     * given.
     */
    @Nullable
    private final String dateOfBirth;

    @Nullable
    private final String placeOfBirth;

    @Nullable
    private final String dateOfDeath;

    @Nullable
    private final String placeOfDeath;

    @Nullable
    private final String biography;

    /**
     * Copies each builder field at construction time, so the builder can keep changing without
     * affecting this instance. A null builder throws NullPointerException on the first read.
     */
    public PersonData(Builder builder) {
        this.lastName = builder.lastName;
        this.givenName = builder.givenName;
        this.nationality = builder.nationality;
        this.gender = builder.gender;
        this.function = builder.function;
        this.dateOfBirth = builder.dateOfBirth;
        this.placeOfBirth = builder.placeOfBirth;
        this.dateOfDeath = builder.dateOfDeath;
        this.placeOfDeath = builder.placeOfDeath;
        this.biography = builder.biography;
    }

    @Nullable
    public String getLastName() {
        return lastName;
    }

    @Nullable
    public String getGivenName() {
        return givenName;
    }

    @Nullable
    public String getNationality() {
        return nationality;
    }

    @Nullable
    public String getGender() {
        return gender;
    }

    @Nullable
    public String getFunction() {
        return function;
    }

    @Nullable
    public String getDateOfBirth() {
        return dateOfBirth;
    }

    @Nullable
    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    @Nullable
    public String getDateOfDeath() {
        return dateOfDeath;
    }

    @Nullable
    public String getPlaceOfDeath() {
        return placeOfDeath;
    }

    @Nullable
    public String getBiography() {
        return biography;
    }

    /**
     * Mutable, reusable builder. Unset fields stay null, and repeated setter calls keep the last
     * value. Each build() returns a new snapshot of the current fields.
     */
    public static class Builder {

        @Nullable
        private String lastName;

        @Nullable
        private String givenName;

        @Nullable
        private String nationality;

        @Nullable
        private String gender;

        @Nullable
        private String function;

        @Nullable
        private String dateOfBirth;

        @Nullable
        private String placeOfBirth;

        @Nullable
        private String dateOfDeath;

        @Nullable
        private String placeOfDeath;

        @Nullable
        private String biography;

        public static Builder personData() {
            return new Builder();
        }

        /**
         * Setters assign their field and return this, so calls can be chained in any order. Null
         * is accepted and clears a value set earlier.
         */
        public Builder withLastName(@Nullable String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder withGivenName(@Nullable String givenName) {
            this.givenName = givenName;
            return this;
        }

        public Builder withNationality(@Nullable String nationality) {
            this.nationality = nationality;
            return this;
        }

        public Builder withGender(@Nullable String gender) {
            this.gender = gender;
            return this;
        }

        public Builder withFunction(@Nullable String function) {
            this.function = function;
            return this;
        }

        public Builder withDateOfBirth(@Nullable String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
            return this;
        }

        public Builder withPlaceOfBirth(@Nullable String placeOfBirth) {
            this.placeOfBirth = placeOfBirth;
            return this;
        }

        public Builder withDateOfDeath(@Nullable String dateOfDeath) {
            this.dateOfDeath = dateOfDeath;
            return this;
        }

        public Builder withPlaceOfDeath(@Nullable String placeOfDeath) {
            this.placeOfDeath = placeOfDeath;
            return this;
        }

        public Builder withBiography(@Nullable String biography) {
            this.biography = biography;
            return this;
        }

        /**
         * Passes this builder to the public constructor, so values set afterward are not seen by
         * objects already built.
         */
        public PersonData build() {
            return new PersonData(this);
        }
    }
}
