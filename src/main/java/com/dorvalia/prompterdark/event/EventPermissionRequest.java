package com.dorvalia.prompterdark.event;

/**
 * Asks an activity to request these permissions for a caller that has none, such as a floating
 * window.
 */
public class EventPermissionRequest {
    /**
     * Kept as given, not copied, so later changes to the array show here.
     */
    private String[] permissionArray;

    public String[] getPermissionArray() {
        return permissionArray;
    }

    public void setPermissionArray(String[] permissionArray) {
        this.permissionArray = permissionArray;
    }
}
