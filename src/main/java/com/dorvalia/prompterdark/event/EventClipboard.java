package com.dorvalia.prompterdark.event;

/**
 * Carries new text found on the clipboard.
 */
public class EventClipboard {
    /**
     * Fixed at construction; there is no setter.
     */
    private String content;

    public EventClipboard(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
