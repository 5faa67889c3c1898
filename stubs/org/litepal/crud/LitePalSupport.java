/*
 * Stand-in for LitePal's org.litepal.crud.LitePalSupport (not served by any registry): the base of the
 * app's stored models. save() inserts or updates the object's row, delete() removes it; the row id is
 * kept in baseObjId (transient, so Gson and the column mapping leave it out).
 */
package org.litepal.crud;

import android.util.Log;

public class LitePalSupport {
    private transient long baseObjId;

    /** Inserts the object (first save) or updates its row; false if the database refused it. */
    public boolean save() {
        try {
            if (!isSaved() || LitePalStore.update(this) == 0) {
                baseObjId = LitePalStore.insert(this);
            }
            return baseObjId > 0;
        } catch (RuntimeException e) {
            Log.e("LitePal", "save failed", e);
            return false;
        }
    }

    /** Deletes the object's row; returns the number of rows deleted (0 if it was never saved). */
    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = LitePalStore.delete(getClass(), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public long getBaseObjId() {
        return baseObjId;
    }

    void setBaseObjId(long id) {
        baseObjId = id;
    }
}
