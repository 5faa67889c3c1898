/*
 * EditText that passes the Back key to a registered listener before the input method handles it,
 * so a host can react when Back is released while this field has focus.
 */
package com.example.floatingeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class  ListenerKeyBackEditText extends EditText {
    private onListerenceEdit mOnListerenceEdit;

    public onListerenceEdit getOnListerenceEdit() {
        return mOnListerenceEdit;
    }

    public void setOnListerenceEdit(onListerenceEdit onListerenceEdit) {
        mOnListerenceEdit=onListerenceEdit;
    }

    public ListenerKeyBackEditText(Context context) {
        super(context);
    }

    public ListenerKeyBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static  int i=0;

    public interface onListerenceEdit{
        void backEdit();
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            // Only the ACTION_UP half of a Back press calls backEdit, so one press notifies once.
            // A listener must be set before that, since it is called without a null check. The
            // event still goes to super, so default handling continues.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    mOnListerenceEdit.backEdit();
                }
            }
        return super.onKeyPreIme(keyCode, event);
    }

}
