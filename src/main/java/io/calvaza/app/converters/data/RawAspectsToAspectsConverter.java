/*
 * Parses raw aspect strings into a set of aspects, skipping any string that Aspect.aspectFrom
 * turns into null. A null input gives an empty set, and duplicates collapse in the set.
 */
package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.Aspect;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class RawAspectsToAspectsConverter implements Converter<Collection<String>, Set<Aspect>> {

   @Override
   public Set<Aspect> convert(Collection<String> entity) {

      Set<Aspect> aspects = new HashSet<>();

      if (entity != null) {
         for (String rawAspect : entity) {
            Aspect aspect = Aspect.aspectFrom(rawAspect);
            if (aspect != null) {
               aspects.add(aspect);
            }
         }
      }

      return aspects;
   }

}
