/*
 * Gson adapter that turns the booking JSON object, keyed by booking type, into one flat
 * BookingList and writes it back the same way. Parsing walks each key, maps it to a BookingType
 * and decodes one item or an array of items into the matching item class, then stamps the type on
 * each item. A second pass copies flags about city hotels and activities onto hotel and ticket
 * items. Serialising groups items by type key again, turning repeated keys into arrays, and
 * records each item's list index through setPosition. The deserialize and serialize overrides just
 * delegate to the public methods.
 */
package com.bratero.android.core.data.api.adapters;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import app.shared.base.data.json.GsonProvider;
import app.shared.base.data.api.model.booking.BookingList;
import app.shared.base.data.api.model.booking.BookingType;
import app.shared.base.data.api.model.booking.ByEndTime;
import app.shared.base.data.api.model.booking.ByStartTime;
import app.shared.base.data.api.model.booking.MealEntry;
import app.shared.base.data.api.model.booking.item.ActivityItem;
import app.shared.base.data.api.model.booking.item.BookingItem;
import app.shared.base.data.api.model.booking.item.CityHotelItem;
import app.shared.base.data.api.model.booking.item.ExtraItem;
import app.shared.base.data.api.model.booking.item.HotelItem;
import app.shared.base.data.api.model.booking.item.MealItem;
import app.shared.base.data.api.model.booking.item.NoteItem;
import app.shared.base.data.api.model.booking.item.TicketItem;
import app.shared.base.data.api.model.booking.item.TransferItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BookingListAdapter implements JsonDeserializer<BookingList>, JsonSerializer<BookingList> {

    public BookingListAdapter() {
    }

    public BookingList parseBookings(JsonElement element) throws JsonParseException {
        // An empty list arrives as a JSON array rather than an object; serializeBookings mirrors
        // this by writing an empty array for an empty list.
        if (element.isJsonArray()) {
            // Un tableau JSON correspond à une liste vide
            return new BookingList();
        }

        // Any other non-object element makes getAsJsonObject throw IllegalStateException, which is
        // outside the per-entry try and so reaches the caller.
        JsonObject jsonObject = element.getAsJsonObject();

        BookingList bookings = new BookingList();

        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            // Keys whose value is null are dropped before any type lookup.
            if (entry.getValue() == null || entry.getValue().isJsonNull()) {
                continue;
            }

            // A JsonParseException from one key drops only that key's items, and items already
            // added from earlier keys stay; other exception types are not caught here.
            try {
                bookings.items.addAll(parseElementsOfType(entry.getKey(), entry.getValue()));
            } catch (JsonParseException e) {
                // Entrée illisible ignorée
            }
        }

        // Rétro-propagation des informations aux billets et aux hôtels
        boolean hasCityHotel = false;
        boolean hasNightCityHotel = false;
        boolean hasActivities = false;

        // The flags are computed over the whole list first, so a HOTEL entry that comes before a
        // NIGHT_CITY_HOTEL entry in the object still gets nightCityHotel = true.
        for (BookingItem item : bookings.items) {
            if (item instanceof CityHotelItem) {
                // Any city hotel sets hasCityHotel; only the night variant also sets
                // hasNightCityHotel.
                if (item.type == BookingType.NIGHT_CITY_HOTEL)
                    hasNightCityHotel = true;

                hasCityHotel = true;
            } else if (item instanceof ActivityItem) {
                hasActivities = true;
            }
        }

        // These fields are overwritten on every hotel and ticket item, so any value decoded from
        // the JSON for them is replaced.
        for (BookingItem item : bookings.items) {
            if (item instanceof HotelItem) {
                ((HotelItem)item).nightCityHotel = hasNightCityHotel;
                ((HotelItem)item).hasActivity = hasActivities;
            } else if (item instanceof TicketItem) {
                ((TicketItem)item).hasCityHotel = hasCityHotel;
                ((TicketItem)item).nightCityHotel = hasNightCityHotel;
            }
        }

        return bookings;
    }

    /**
     * Returns an empty list when the key is not a known BookingType, whether fromKey returns null
     * or throws. For most types either a single object or an array of objects is accepted.
     */
    private List<BookingItem> parseElementsOfType(String key, JsonElement value) {
        BookingType type;
        try {
            type = BookingType.fromKey(key);

            if (type == null) {
                // Type inconnu
                return new ArrayList<>();
            }
        } catch (JsonParseException e) {
            // Type inconnu
            return new ArrayList<>();
        }

        Gson gson = GsonProvider.gson();
        List<BookingItem> items = new ArrayList<>();
        boolean isArray = value.isJsonArray();
        // True only for a non-empty array whose first element is itself an array; later elements
        // are not checked before EVENINGS and MEALS call getAsJsonArray on each of them.
        boolean arrayOfArrays = isArray && value.getAsJsonArray().size() > 0
                && value.getAsJsonArray().get(0).isJsonArray();
        List<ActivityItem> activities;

        switch (type) {
            case NIGHT_CITY_HOTEL:
            case DAY_CITY_HOTEL:
                if (isArray) {
                    for (JsonElement el : value.getAsJsonArray()) {
                        items.add(gson.fromJson(el, CityHotelItem.class));
                    }
                } else {
                    items.add(gson.fromJson(value, CityHotelItem.class));
                }
                break;

            case PARK_TRANSFER:
            case CITY_TRANSFER:
                if (isArray) {
                    for (JsonElement el : value.getAsJsonArray()) {
                        items.add(gson.fromJson(el, TransferItem.class));
                    }
                } else {
                    items.add(gson.fromJson(value, TransferItem.class));
                }
                break;

            case SHOWS:
                if (isArray) {
                    for (JsonElement el : value.getAsJsonArray()) {
                        items.add(gson.fromJson(el, ExtraItem.class));
                    }
                } else {
                    items.add(gson.fromJson(value, ExtraItem.class));
                }
                break;

            case HOTEL:
                if (isArray) {
                    for (JsonElement el : value.getAsJsonArray()) {
                        items.add(gson.fromJson(el, HotelItem.class));
                    }
                } else {
                    items.add(gson.fromJson(value, HotelItem.class));
                }
                break;

            case EVENINGS:
                // Nested arrays are groups: each group is sorted by start time and appended in
                // turn, so groups keep their order. For example [[b at 10:00, a at 9:00], [c at
                // 8:00]] yields a, b, c.
                if (arrayOfArrays) {
                    for (JsonElement element : value.getAsJsonArray()) {
                        activities = new ArrayList<>();
                        for (JsonElement element2 : element.getAsJsonArray()) {
                            ActivityItem item = gson.fromJson(element2, ActivityItem.class);
                            activities.add(item);
                        }
                        Collections.sort(activities, ByStartTime.ORDER);
                        items.addAll(activities);
                    }
                } else if (isArray) {
                    // Liste triée par heure de fin
                    activities = new ArrayList<>();
                    for (JsonElement element : value.getAsJsonArray()) {
                        ActivityItem item = gson.fromJson(element, ActivityItem.class);
                        activities.add(item);
                    }
                    // A flat array is one list sorted by end time instead; a value that is not an
                    // array yields no evening items.
                    Collections.sort(activities, ByEndTime.ORDER);
                    items.addAll(activities);
                }
                break;

            case PARK_DAILY:
            case SHOW_DAILY:
            case PARK_TRANSPORT:
            case FULL_SERVICE:
            case FULL_SERVICE_PARK_TRANSPORT:
                if (isArray) {
                    for (JsonElement el : value.getAsJsonArray()) {
                        items.add(gson.fromJson(el, TicketItem.class));
                    }
                } else {
                    items.add(gson.fromJson(value, TicketItem.class));
                }
                break;

            case MEALS_NOTE:
                // Note content is never read: one empty NoteItem is created per array element, or
                // a single one for any other value.
                if (isArray) {
                    for (JsonElement el : value.getAsJsonArray()) {
                        items.add(new NoteItem());
                    }
                } else {
                    items.add(new NoteItem());
                }
                break;

            case MEALS:
                // Each inner array becomes one MealItem, a flat array becomes a single MealItem,
                // and a value that is not an array yields nothing.
                if (arrayOfArrays) {
                    for (JsonElement el : value.getAsJsonArray()) {
                        items.add(MealItem.fromArray(el.getAsJsonArray()));
                    }
                } else if (isArray) {
                    items.add(MealItem.fromArray(value.getAsJsonArray()));
                }
                break;
        }

        // The type is set after decoding because one class serves several keys (TicketItem for
        // five), and serializeBookings uses item.type to pick the output key.
        for (BookingItem item : items) {
            item.type = type;
        }

        return items;
    }

    /**
     * Rebuilds the keyed object from the flat list; items of one type need not be adjacent, since
     * each key accumulates across the loop. An item with a null type makes the switch throw
     * NullPointerException.
     */
    public JsonElement serializeBookings(BookingList src) {
        if (src.items.isEmpty()) {
            return new JsonArray();
        } else {
            Gson gson = GsonProvider.gson();

            JsonObject jsonObject = new JsonObject();
            for (int i = 0; i < src.items.size(); i++) {
                BookingItem item = src.items.get(i);
                // Changes the input items: each one gets its index in the list, so the third item
                // gets position 2.
                item.setPosition(i);

                switch (item.type) {
                    case MEALS_NOTE:
                        // A note is written only as the value true, so several notes collapse into
                        // one key and are read back as a single NoteItem.
                        jsonObject.add(item.type.getKey(), new JsonPrimitive(Boolean.TRUE));
                        break;

                    case SHOWS:
                    case SHOW_DAILY:
                    case FULL_SERVICE:
                    case PARK_DAILY:
                    case PARK_TRANSFER:
                    case CITY_TRANSFER:
                    case PARK_TRANSPORT:
                    case FULL_SERVICE_PARK_TRANSPORT:
                        // One object per key for a single item; several items of the same type
                        // are written as an array.
                        addOrAppend(jsonObject, item.type.getKey(), gson.toJsonTree(item));
                        break;

                    case NIGHT_CITY_HOTEL:
                    case DAY_CITY_HOTEL:
                    case HOTEL:
                        addOrAppend(jsonObject, item.type.getKey(), gson.toJsonTree(item));
                        break;

                    case EVENINGS:
                        // Evening items always go into an array, even when there is only one, so
                        // they are read back as one flat list sorted by end time, not as groups.
                        if (!jsonObject.has(item.type.getKey()))
                            jsonObject.add(item.type.getKey(), new JsonArray());
                        // Ajout d'une nouvelle ligne dans le tableau
                        jsonObject.getAsJsonArray(item.type.getKey()).add(gson.toJsonTree(item));
                        break;

                    case MEALS:
                        String key = item.type.getKey();
                        MealItem mealItem = (MealItem) item;

                        JsonArray array = new JsonArray();
                        for (MealEntry entry : mealItem.entries) {
                            array.add(GsonProvider.gson().toJsonTree(entry));
                        }
                        // Only the meal entries are written; several MEALS items are written as
                        // nested arrays.
                        JsonArray existing = jsonObject.getAsJsonArray(key);
                        // The first MEALS item is written as a flat array of entries, the second
                        // wraps both into an array of arrays, and later ones are appended, so
                        // three items give [[e1], [e2], [e3]].
                        if (existing == null) {
                            jsonObject.add(key, array);
                        } else if (existing.size() > 0 && existing.get(0).isJsonArray()) {
                            existing.add(array);
                        } else {
                            JsonArray groups = new JsonArray();
                            groups.add(existing);
                            groups.add(array);
                            jsonObject.add(key, groups);
                        }
                        break;
                }
            }

            return jsonObject;
        }
    }

    /**
     * Writes the first value under the key, turns a second value into a two-element array and
     * appends any later ones. A single item therefore stays a bare object, which the parser
     * accepts just like an array.
     */
    private static void addOrAppend(JsonObject jsonObject, String key, JsonElement value) {
        JsonElement existing = jsonObject.get(key);
        if (existing == null) {
            jsonObject.add(key, value);
        } else if (existing.isJsonArray()) {
            existing.getAsJsonArray().add(value);
        } else {
            JsonArray array = new JsonArray();
            array.add(existing);
            array.add(value);
            jsonObject.add(key, array);
        }
    }

    @Override
    public BookingList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The type and context arguments are ignored; nested items are decoded with the
        // GsonProvider instance.
        return parseBookings(json);
    }

    @Override
    public JsonElement serialize(BookingList src, Type typeOfSrc, JsonSerializationContext context) {
        return serializeBookings(src);
    }
}
