/*
 * URI prefixes that mark target references, gathered in WZSCHEMES, which UseToTargetIdsConverter
 * checks in list order.
 */
package io.calvaza.android.manifest.constants;

import java.util.Arrays;
import java.util.List;

public class CalvazaSchemes {

    public static final String WZSCHEME_INVENTORY = "wzinventory://";
    public static final String WZSCHEME_SETTINGS = "wzsetting://";
    public static final String WZSCHEME_TOUR = "wztour://";

    public static final List<String> WZSCHEMES = Arrays.asList(WZSCHEME_SETTINGS, WZSCHEME_INVENTORY, WZSCHEME_TOUR);
}
