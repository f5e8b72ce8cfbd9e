/*
 * Gson adapter that maps a JSON object keyed by day to the days map of a Schedule, and back. Each
 * value is decoded as a ScheduleDay with the shared GsonProvider instance and stored under its key
 * as it stands; writing emits one key per map entry, in the map's iteration order. The Gson
 * overrides delegate to the public methods.
 */
package com.bratero.android.core.data.api.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import app.shared.base.data.json.GsonProvider;
import app.shared.base.data.api.model.schedule.Schedule;
import app.shared.base.data.api.model.schedule.ScheduleDay;

import java.lang.reflect.Type;
import java.util.Map;

public class ScheduleAdapter implements JsonDeserializer<Schedule>, JsonSerializer<Schedule> {
    public ScheduleAdapter() {
    }

    public Schedule parseSchedule(JsonElement element) throws JsonParseException {
        // The input must be a JSON object; anything else throws IllegalStateException before any
        // day is read.
        JsonObject object = element.getAsJsonObject();

        Schedule schedule = new Schedule();

        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            try {
                ScheduleDay scheduleDay = GsonProvider.gson().fromJson(entry.getValue(), ScheduleDay.class);
                schedule.getDays().put(entry.getKey(), scheduleDay);
            } catch (JsonParseException e) {
                // Only JsonParseException is caught, so one undecodable day is dropped while the
                // rest of the schedule is kept.
                continue;
            }
        }

        return schedule;
    }

    public JsonElement writeSchedule(Schedule src) {
        JsonObject object = new JsonObject();

        for (Map.Entry<String, ScheduleDay> entry : src.getDays().entrySet()) {
            // Passing ScheduleDay.class makes Gson write each value using that declared type.
            JsonElement elt = GsonProvider.gson().toJsonTree(entry.getValue(), ScheduleDay.class);
            object.add(entry.getKey(), elt);
        }
        return object;
    }

    @Override
    public Schedule deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseSchedule(json);
    }

    @Override
    public JsonElement serialize(Schedule src, Type typeOfSrc, JsonSerializationContext context) {
        return writeSchedule(src);
    }
}
