/*
 * Receives the result of a pay request sent when the view's switch is toggled and forwards it to
 * the view's listener. It then makes the cut label, switch and item selection match that result.
 */
package com.baidu.poly.widget.hostmarket;

import android.view.View;
import android.widget.Toast;

import com.baidu.poly.R;
import com.baidu.poly.base.callback.PayCallback;

class HostMarketPayCallback implements PayCallback {

    final HostMarketView view;

    HostMarketPayCallback(HostMarketView view) {
        this.view = view;
    }

    @Override
    public void onComplete(PayResult result) {
        // The listener hears every result, null included, before any view change.
        view.listener.onPayResult(result);
        if (result == null){
            return;
        }
        if (result.statusCode == 0) {
            if (view.switchButton.isChecked()){
                view.cutTextView.setVisibility(View.VISIBLE);
            }else{
                view.cutTextView.setVisibility(View.INVISIBLE);
            }
        } else {
            view.switchButton.revert();
            Toast.makeText(view.getContext(),view.getResources()
                    .getString(R.string.host_market_calculate_error),Toast.LENGTH_SHORT).show();
        }
        // Stores 1 or 0 from the switch's final state, after any revert.
        view.item.setSelectStatus(view.switchButton.isChecked() ? 1 : 0);
    }
}
