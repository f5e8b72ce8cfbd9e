/*
 * Picks the file inside the shared folder that a URI's content is placed in, named shared plus the
 * extension that the injected converter finds.
 */
package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class StringUriToSharedFileConverter implements Converter<String, File> {

   @NotNull
   private final File sharedFolder;

   @NotNull
   private final Converter<String, String> uriToExtensionConverter;

   public StringUriToSharedFileConverter(@NotNull File sharedFolder, @NotNull Converter<String, String> uriToExtensionConverter) {
      this.sharedFolder = sharedFolder;
      this.uriToExtensionConverter = uriToExtensionConverter;
   }

   /**
    * Converts the entity into a data model class.
    *
    * @param uri The uri of the file
    * @return The converted uri
    */
   @Override
   public File convert(String uri) {

      String assetExtension = uriToExtensionConverter.convert(uri);
      // Falls back to data when no extension is found. For example, if the extension converter
      // returns null or empty, the file is shared.data. Calls that yield the same extension return
      // the same path.
      assetExtension = StringUtils.isEmptyOrNull(assetExtension) ? "data" : assetExtension;

      return new File(sharedFolder, "shared." + assetExtension);
   }

}
