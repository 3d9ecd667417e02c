/*
 * Turns backend JSON responses into model objects through one shared Gson instance. getGson builds
 * it on first use with the naming policy and two type adapters. getData, getDataList and
 * getDataMeta each take one member of the response and let Gson map it, and the Chatroom helpers
 * are those calls fixed to Chatroom. Both adapters are wrapped with nullSafe, so JSON null becomes
 * a null Date or list without reaching their read code.
 */
package com.peldavik.kiwari.appmaster.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.RealmInt;

import io.realm.RealmList;

import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Reads the app backend's answers: the payload sits under "data" and paging under "meta". The
 * backend's JSON names are snake_case while most model fields are camelCase, so the shared Gson
 * maps one onto the other; dates are ISO 8601 (or epoch millis) and a room's admin list is an
 * array of user ids.
 */
public class DataUtil {
    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            // Created on the first call and reused afterwards. The policy maps a field such as
            // avatarUrl to avatar_url in both directions.
            gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .registerTypeAdapter(Date.class, new DateAdapter().nullSafe())
                    .registerTypeAdapter(new TypeToken<RealmList<RealmInt>>() {
                    }.getType(), new RealmIntListAdapter().nullSafe())
                    .create();
        }
        return gson;
    }

    public static <T> T getData(JsonObject response, Class<T> type) {
        // A response without "data" gives a null element here, and Gson returns null for a null
        // element.
        return getGson().fromJson(response.get("data"), type);
    }

    public static <T> List<T> getDataList(JsonObject response, Class<T[]> arrayType) {
        T[] items = getGson().fromJson(response.get("data"), arrayType);
        // Missing or null data gives an empty list. Copying into an ArrayList makes the result
        // resizable, which Arrays.asList alone is not.
        return items == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(items));
    }

    public static <T> T getDataMeta(JsonObject response, Class<T> type) {
        return getGson().fromJson(response.get("meta"), type);
    }

    public static Chatroom getDataChatroom(JsonObject response) {
        return getData(response, Chatroom.class);
    }

    public static List<Chatroom> getDataChatroomList(JsonObject response) {
        return getDataList(response, Chatroom[].class);
    }

    private static class DateAdapter extends TypeAdapter<Date> {
        @Override
        public void write(JsonWriter out, Date value) throws IOException {
            // The true flag keeps milliseconds in the text, which is written in UTC with a
            // trailing Z.
            out.value(ISO8601Utils.format(value, true));
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            // A number token is read as milliseconds since the epoch, so 1500 gives 1.5 seconds
            // after it. A numeric string such as "1500" is a string token and goes to the ISO
            // parser instead.
            if (in.peek() == JsonToken.NUMBER) {
                return new Date(in.nextLong());
            }
            String text = in.nextString();
            try {
                return ISO8601Utils.parse(text, new ParsePosition(0));
            } catch (ParseException e) {
                // The ParseException is wrapped as an IOException so that Gson reports a read
                // failure, with the bad text in the message.
                throw new IOException("Unparseable date: " + text, e);
            }
        }
    }

    /**
     * Reads [1, 2] into a RealmList of RealmInt and writes it back as [1, 2].
     */
    private static class RealmIntListAdapter extends TypeAdapter<RealmList<RealmInt>> {
        @Override
        public void write(JsonWriter out, RealmList<RealmInt> value) throws IOException {
            out.beginArray();
            // value is never null here because of nullSafe. Each element is written as a plain
            // number, so a list of RealmInt(3) and RealmInt(7) becomes [3, 7] and reads back the
            // same.
            for (RealmInt realmInt : value) {
                out.value(realmInt.getVal());
            }
            out.endArray();
        }

        @Override
        public RealmList<RealmInt> read(JsonReader in) throws IOException {
            RealmList<RealmInt> list = new RealmList<>();
            in.beginArray();
            while (in.hasNext()) {
                // nextInt throws for a non-integer such as 2.5 or a number beyond int range, which
                // fails the whole read.
                list.add(new RealmInt(in.nextInt()));
            }
            in.endArray();
            return list;
        }
    }
}
