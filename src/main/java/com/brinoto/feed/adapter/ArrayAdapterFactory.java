package com.brinoto.feed.adapter;

import com.google.gson.d_2;
import com.google.gson.p_2;
import com.google.gson.q_2;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import v8.a_2;

/**
 * Supplies an ArrayAdapter only for List or ArrayList with a type argument. Returns null for every
 * other type, and after any cast failure.
 */
public class ArrayAdapterFactory implements q_2 {

    @Override
    public <T> p_2<T> create(d_2 gson, a_2<T> type) {
        ArrayAdapter arrayAdapter = null;
        try {
            if (type.c() == ArrayList.class || type.c() == List.class) {
                arrayAdapter = new ArrayAdapter((Class) ((ParameterizedType) type.e()).getActualTypeArguments()[0]);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }

        return arrayAdapter;
    }
};
