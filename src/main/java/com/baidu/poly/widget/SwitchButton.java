package com.baidu.poly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch whose state can be put back without telling its listener.
 */
public class SwitchButton extends Switch {
    /**
     * Kept here because Switch gives no way to read the listener back, and revert needs it.
     */
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Flips the state back; the listener is not called.
     */
    public void revert() {
        // Detaching first keeps setChecked from calling the listener; the listener is put back
        // right after.
        super.setOnCheckedChangeListener(null);
        setChecked(!isChecked());
        super.setOnCheckedChangeListener(listener);
    }
}
