/*
 * Holds a string key with an optional array of strings. values stays null when the object is built
 * with the key-only constructor.
 */
package com.melvetec.howskinbiz.model;

public class NamedValues {

    private String key;

    private String[] values;

    public String getKey() {
        return key;
    }

    public String[] getValues() {
        return values;
    }

    public NamedValues(String key) {
        this.key = key;
    }

    public NamedValues(String key, String[] values) {
        this.key = key;
        this.values = values;
    }
}
