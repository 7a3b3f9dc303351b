/*
 * Gson factory that supplies an ArrayAdapter for List and ArrayList types, built from the element
 * class; when it returns null Gson uses its other adapters.
 */
package com.brinoto.feed.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public class ArrayAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        ArrayAdapter arrayAdapter = null;
        try {
            if (type.getRawType() == ArrayList.class || type.getRawType() == List.class) {
                // A raw List or a non-Class element type throws here and is caught, leaving null.
                arrayAdapter = new ArrayAdapter((Class) ((ParameterizedType) type.getType()).getActualTypeArguments()[0]);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }

        return arrayAdapter;
    }
};
