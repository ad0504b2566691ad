/*
 * Serializable pair of a string key and an integer count.
 */
package com.dorsalix.hicabsapp;

import java.io.Serializable;

public class KeyCount implements Serializable {
    public String key;
    public int count;
    KeyCount(String str, int index) {
        key = str;
        count = index;
    }
}
