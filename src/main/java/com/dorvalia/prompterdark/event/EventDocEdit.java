/*
 * Immutable event naming a doc, an operation code and a type id; CommonFunction posts one with
 * Constant.Define.DOC_OPERATE_MODIFY when the first menu item is chosen.
 */
package com.dorvalia.prompterdark.event;

public class EventDocEdit {
    private String docId;
    private int opType;
    private String typeId;

    /**
     * 操作指定的doc id调用此方法
     * @param docId docId
     * @param opType 操作类型
     * @param typeId typeId
     * @return EventDocEdit instance
     */
    public static EventDocEdit newInstance(String docId, int opType, String typeId) {
        return new EventDocEdit(docId, opType, typeId);
    }
    /**
     * Private, so every instance comes from newInstance and its fields never change after
     * construction.
     */
    private EventDocEdit(String docId, int opType, String typeId) {
        this.docId = docId;
        this.opType = opType;
        this.typeId = typeId;
    }

    public String getDocId() {
        return docId;
    }

    public int getOpType() {
        return opType;
    }

    public String getTypeId() {
        return typeId;
    }

    @Override
    public String toString() {
        return "EventDocEdit{" +
                "docId='" + docId + '\'' +
                ", opType=" + opType +
                ", typeId='" + typeId + '\'' +
                '}';
    }
}
