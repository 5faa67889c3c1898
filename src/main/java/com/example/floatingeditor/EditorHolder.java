/*
 * Serializable bundle of four resource ids (a layout, its cancel and submit views and its text
 * field), all set once by the constructor.
 */
package com.example.floatingeditor;

import java.io.Serializable;

public class EditorHolder implements Serializable {

    public EditorHolder(int layoutResId, int cancelViewId, int submitViewId, int editTextId) {
        this.layoutResId = layoutResId;
        this.cancelViewId = cancelViewId;
        this.submitViewId = submitViewId;
        this.editTextId = editTextId;
    }

    int layoutResId;
    int cancelViewId;
    int submitViewId;
    int editTextId;
}
