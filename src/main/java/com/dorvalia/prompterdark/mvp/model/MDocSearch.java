/*
 * Bridges search and delete requests to DocDbQuery. A null view skips the search query entirely,
 * but deleteDoc still removes the row before notifying.
 */
package com.dorvalia.prompterdark.mvp.model;

import com.dorvalia.prompterdark.db.helper.DocDbQuery;
import com.dorvalia.prompterdark.mvp.view.VDocSearch;

public class MDocSearch {
    public void getDocBySearch(String key, VDocSearch vDocSearch) {
        if (vDocSearch != null) {
            vDocSearch.getDocBySearch(DocDbQuery.getInstance().getAllDoc(key));
        }
    }
    public void deleteDoc(String id, VDocSearch vDocSearch) {
        DocDbQuery.getInstance().deleteDoc(id);
        if (vDocSearch != null) {
            vDocSearch.deleteDoc();
        }
    }
}
