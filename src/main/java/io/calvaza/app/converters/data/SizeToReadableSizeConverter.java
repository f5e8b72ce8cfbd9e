package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;

import org.apache.commons.io.FileUtils;

/**
 * Uses Commons IO, which rounds down to whole units, so 1,500,000 bytes gives "1 MB". A null size
 * throws on unboxing.
 */
public class SizeToReadableSizeConverter implements Converter<Long, String> {

   /**
    * Converts the data model bean into an entity.
    *
    * @param model The bean to convert
    * @return The converted data model bean
    */
   @Override
   public String convert(Long model) {
      return FileUtils.byteCountToDisplaySize(model);
   }
}
