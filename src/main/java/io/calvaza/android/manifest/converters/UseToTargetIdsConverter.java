/*
 * Splits a space-separated use string into Target entries, one for each piece that starts with a
 * known scheme, with the rest of the piece becoming the id.
 */
package io.calvaza.android.manifest.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manifest.constants.CalvazaSchemes;
import io.calvaza.android.manifest.models.Target;

import java.util.ArrayList;
import java.util.List;

public class UseToTargetIdsConverter implements Converter<String, List<Target>> {

    @Override
    public List<Target> convert(String value) {

        List<Target> targets = new ArrayList<>();

        if (value != null) {
            String[] parts = value.split(" ");

            for (String part : parts) {
                for (String scheme : CalvazaSchemes.WZSCHEMES) {
                    if (part.startsWith(scheme)) {
                        targets.add(Target.Builder.target()
                            .withScheme(scheme)
                            .withId(part.substring(scheme.length()))
                            .build());
                        break;
                    }
                }
            }
        }

        return targets;
    }
}
