/*
 * Enum of target kinds, each tied to a string key.
 */
package io.calvaza.android.manifest.models;

public enum TargetType {

    UNKNOWN(""),
    SETTINGS("setting"),
    INVENTORY("inventory"),
    TOUR("tour");

    private final String key;

    TargetType(String key) {
        this.key = key;
    }

    /**
     * Matching is exact and case-sensitive, so null or unknown keys such as "Tour" give UNKNOWN.
     */
    public static TargetType targetTypeFrom(String key) {

        for (TargetType scheme : TargetType.values()) {
            if (scheme.key.equals(key)) {
                return scheme;
            }
        }
        return UNKNOWN;
    }

}
