/*
 * Returns the text after the last dot of a string, or null for a null input, no dot or a trailing
 * dot. For example, a.b.mp3 gives mp3.
 */
package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;

public class UriToExtensionConverter implements Converter<String, String> {

   @Override
   public String convert(String entity) {
      String extension = null;

      if (entity != null) {
         int index = entity.lastIndexOf(".");

         if (index >= 0 && index < entity.length() - 1) {
            extension = entity.substring(index + 1);
         }
      }

      return extension;
   }

}
