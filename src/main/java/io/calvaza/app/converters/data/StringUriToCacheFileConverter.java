package io.calvaza.app.converters.data;

import android.content.Context;
import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;

import java.io.File;
import java.util.UUID;

/**
 * The URI is ignored; each call returns a new, uncreated file with a random UUID name in the app
 * cache directory.
 */
public class StringUriToCacheFileConverter implements Converter<String, File> {

   @NonNull
   private final Context context;

   public StringUriToCacheFileConverter(@NonNull Context context) {
      this.context = context;
   }

   /**
    * Converts the entity into a data model class.
    *
    * @param entity The entity to convert
    * @return The converted entity
    */
   @Override
   public File convert(String entity) {
      return new File(context.getCacheDir(), UUID.randomUUID().toString());
   }
}
