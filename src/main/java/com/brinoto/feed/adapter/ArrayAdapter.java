package com.brinoto.feed.adapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a list of T from a JSON array, or from a single object as a list of one, so that a
 * server reply with one item where a list is declared still parses. null reads as an empty list.
 */
public class ArrayAdapter<T> extends TypeAdapter<List<T>> {
    private final Class<T> mItemClass;
    private final Gson mGson = new GsonBuilder().registerTypeAdapterFactory(new ArrayAdapterFactory()).create();

    public ArrayAdapter(Class<T> itemClass) {
        mItemClass = itemClass;
    }

    @Override
    public List<T> read(JsonReader reader) throws IOException {
        List<T> list = new ArrayList<>();
        JsonToken token = reader.peek();
        if (token == JsonToken.BEGIN_ARRAY) {
            reader.beginArray();
            while (reader.hasNext()) {
                list.add(mGson.<T>fromJson(reader, mItemClass));
            }
            reader.endArray();
        } else if (token == JsonToken.BEGIN_OBJECT) {
            list.add(mGson.<T>fromJson(reader, mItemClass));
        } else {
            reader.skipValue();
        }
        return list;
    }

    @Override
    public void write(JsonWriter writer, List<T> list) throws IOException {
        if (list == null) {
            writer.nullValue();
            return;
        }
        writer.beginArray();
        for (T item : list) {
            mGson.toJson(item, mItemClass, writer);
        }
        writer.endArray();
    }
}
