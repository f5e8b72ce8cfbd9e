/*
 * Flattens any Gson element into a list of strings that holds every primitive value found, walking
 * arrays and objects depth-first and dropping the keys. For example, {"a":[1,"x"],"b":{"c":true}}
 * yields ["1","x","true"].
 */
package io.calvaza.android.ui.converters;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.calvaza.android.common.Converter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonElementToValueListConverter implements Converter<JsonElement, List<String>> {

    @Override public List<String> convert(JsonElement objectModel) {
        ArrayList<String> values = new ArrayList<>();
        addFrom(values, objectModel);
        return values;
    }

    /**
     * Appends to the one shared list in visit order; a JSON null matches none of the branches and
     * adds nothing, as do an empty array and an empty object.
     */
    private void addFrom(ArrayList<String> list, JsonElement jsonElement) {
        if (jsonElement.isJsonPrimitive()) {
            list.add(jsonElement.getAsString());
        } else if (jsonElement.isJsonArray()) {
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            for (JsonElement element : jsonArray) {
                addFrom(list, element);
            }
        } else if (jsonElement.isJsonObject()) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                addFrom(list, entry.getValue());
            }
        }
    }
}
