/*
 * Orders Gson objects ascending by their numeric "index" member, so a list sorted with it follows
 * the index values given in the JSON. An object whose "index" is missing, is not a primitive, or
 * is not a number sorts as index 0.
 */
package io.calvaza.android.ui.comparators;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;

public class JsonObjectIndexComparator implements Comparator<JsonObject> {

    @Override public int compare(JsonObject lhs, JsonObject rhs) {

        JsonElement lhsIndexElement = lhs.get("index");
        JsonElement rhsIndexElement = rhs.get("index");

        // A non-numeric value is not parsed but falls back to 0, so {"index":"3"} sorts together
        // with objects that have no index at all.
        int lhsIndex = (lhsIndexElement != null && lhsIndexElement.isJsonPrimitive() && lhsIndexElement.getAsJsonPrimitive().isNumber()) ?
                lhsIndexElement.getAsInt() :
                0;

        int rhsIndex = (rhsIndexElement != null && rhsIndexElement.isJsonPrimitive() && rhsIndexElement.getAsJsonPrimitive().isNumber()) ?
                rhsIndexElement.getAsInt() :
                0;

        // Explicit comparisons keep the result to -1, 0 or 1; for example, indices 2 and 5 give
        // -1.
        if (lhsIndex < rhsIndex) {
            return -1;
        }

        if (lhsIndex == rhsIndex) {
            return 0;
        }

        return 1;
    }
}
