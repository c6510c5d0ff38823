package com.raldenex.indianrailwaysystem.adapters;

/**
 * A simple container for two strings: a display name and its value.
 */
public class Item {

    /**
     * Only name is public; value is visible within this package only.
     */
    public final String name;
    final String value;

    public Item(String _name, String _value) {
        name = _name;
        value = _value;
    }

}
