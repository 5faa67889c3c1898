/*
 * Contract through which an editor host reports attachment, cancellation and submitted text.
 */
package com.example.floatingeditor;

import android.view.ViewGroup;

public interface EditorCallback {
    void onAttached(ViewGroup editorParent);
    void onCancel();
    void onSubmit(String inputStr);
}
