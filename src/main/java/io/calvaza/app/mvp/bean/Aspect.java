/*
 * Three aspects, each tied to a string key equal to its constant name, with a lookup from key back
 * to constant.
 */
package io.calvaza.app.mvp.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum Aspect {
    PERSON("PERSON"),
    ARTWORK("ARTWORK"),
    TEXT("TEXT");

    @NotNull
    private final String key;

    Aspect(@NotNull String key) {
        this.key = key;
    }

    public final String key() {
        return key;
    }

    /**
     * Linear, case-sensitive scan. A null or unmatched key, for example "person", returns null
     * instead of throwing.
     */
    public static Aspect aspectFrom(@Nullable String key) {
        for (Aspect aspect : values()) {
            if (aspect.key.equals(key))
                return aspect;
        }
        return null;
    }

}
