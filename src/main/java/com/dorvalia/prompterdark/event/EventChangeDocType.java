package com.dorvalia.prompterdark.event;

/**
 * Carries the id of the category chosen on the script list.
 */
public class EventChangeDocType {
    /**
     * Fixed at construction; there is no setter.
     */
    private String typeId;

    public EventChangeDocType(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeId() {
        return typeId;
    }
}
