/*
 * Event payload pairing an integer setting type with a string value; both are mutable and default
 * to 0 and null when the empty constructor is used.
 */
package com.dorvalia.prompterdark.event;

public class EventChangeSetting {
    private int Type;
    private String value;

    public EventChangeSetting() {
    }

    public EventChangeSetting(int type, String value) {
        Type = type;
        this.value = value;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
