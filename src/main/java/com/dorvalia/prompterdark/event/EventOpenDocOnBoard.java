package com.dorvalia.prompterdark.event;

/**
 * Asks for the doc with this id to be opened on the teleprompter board.
 */
public class EventOpenDocOnBoard {
    /**
     * Holds only the id, not the DocBean itself.
     */
    private String docId;

    public EventOpenDocOnBoard(String docId) {
        this.docId = docId;
    }

    public String getDocId() {
        return docId;
    }
}
