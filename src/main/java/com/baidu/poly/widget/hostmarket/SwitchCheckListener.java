/*
 * Forwards each checked-state change of the view's switch to HostMarketView.onSwitchChanged,
 * passing the new checked value unchanged.
 */
package com.baidu.poly.widget.hostmarket;

import android.widget.CompoundButton;

class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    final HostMarketView view;
    SwitchCheckListener(HostMarketView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        view.onSwitchChanged(isChecked);
    }
}
