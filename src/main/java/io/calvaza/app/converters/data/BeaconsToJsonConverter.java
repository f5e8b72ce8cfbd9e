package io.calvaza.app.converters.data;

import com.google.gson.Gson;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.model.Beacon;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Serialises a beacon list to a JSON string with Gson's default settings.
 */
public class BeaconsToJsonConverter implements Converter<List<Beacon>, String> {

   @NotNull
   private Gson gson = new Gson();

   /**
    * Converts the data model bean into an entity.
    *
    * @param model The bean to convert
    * @return The converted data model bean
    */
   @Override
   public String convert(List<Beacon> model) {
      return gson.toJson(model);
   }

}
