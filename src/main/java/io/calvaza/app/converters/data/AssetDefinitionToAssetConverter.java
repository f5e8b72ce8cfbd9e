/*
 * Turns one manifest asset definition into a list of asset beans by collecting its transformed
 * files plus its main file under builders keyed on the asset id. Each qualifying file becomes an
 * asset file, filed as the original or as a transformation by its label. Builders are then built
 * in first-seen order.
 */
package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manifest.models.AssetDefinition;
import io.calvaza.android.manifest.models.RemoteFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetDefinitionToAssetConverter implements Converter<AssetDefinition, List<Asset>> {

   /**
    * Converts the entity into a data model class.
    *
    * @param entity The entity to convert
    * @return The converted entity
    */
   @Override
   public List<Asset> convert(AssetDefinition entity) {
      Map<String, Asset.Builder> map = new HashMap<>();
      List<String> keys = new ArrayList<>();

      List<RemoteFile> files = entity.getTransformedFiles();
      // The main file is appended to the list returned by getTransformedFiles, so it is visited
      // last.
      files.add(entity.getMainFile());

      for (RemoteFile file : files) {
         long size = file.getSize();
         String usage = entity.getUsage();
         String assetId = entity.getAssetId();
         String mimeType = file.getFormat();
         String md5 = file.getMd5();
         String path = file.getPath();
         String transformationName = file.getLabel();
         String providedUri = file.getUrl();
         // Only http or https URLs are kept as the provided URI, and anything else becomes null.
         // The prefix check is case-sensitive.
         if (providedUri != null && !providedUri.startsWith("http://") && !providedUri.startsWith("https://")) {
            providedUri = null;
         }

         // Files missing an asset id, an MD5 or a path are skipped, and if none qualify the result
         // is an empty list.
         if (assetId != null && md5 != null && path != null) {

            // The asset id comes from the entity, not from the file, so all files share this key
            // and the result holds at most one asset.
            String key = assetId + '-';
            if (!map.containsKey(key)) {
               keys.add(key);
               map.put(key, Asset.Builder.asset()
                  .withId(assetId)
                  .withTitle(null)
                  .withSubject(null)
                  .withDescription(null)
                  .withUsage(usage));
            }

            AssetFile assetFile = AssetFile.Builder.assetFile()
               .withFormat(mimeType)
               .withMd5(md5)
               .withPath(path)
               .withProvidedUri(providedUri)
               .withSize(size)
               .withTransformation(transformationName)
               .withMetadata(null)
               .build();

            if ("original".equals(assetFile.getTransformation())) {
               map.get(key).withOriginalFile(assetFile);
            } else {
               map.get(key).withTransformedFiles(assetFile);
            }
         }
      }

      final List<Asset> assets = new ArrayList<>();

      for (String assetId : keys) {
         assets.add(map.get(assetId).build());
      }

      return assets;
   }
}
