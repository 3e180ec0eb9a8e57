/*
 * Shows one host-market item as an icon, title, colored subtitle and either a fixed cut label or
 * an on/off switch; setItem picks the mode from the item's select status. A toggle, relayed
 * through SwitchCheckListener, writes the status into the item and asks the listener to pay with a
 * HostMarketPayCallback. That callback later reverts the switch or reveals the label, so these
 * fields are package-visible. Toggles made before setListener send no request.
 */
package com.baidu.poly.widget.hostmarket;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.poly.R;
import com.baidu.poly.image.ImageDisplayManager;
import com.baidu.poly.base.callback.PayCallback;
import com.baidu.poly.widget.HostMarketItem;
import com.baidu.poly.widget.SwitchButton;

import java.text.DecimalFormat;

public class HostMarketView extends FrameLayout {
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    TextView cutTextView;
    SwitchButton switchButton;
    /**
     * Set on each non-null setItem: true when the item arrives already selected (status 1), which
     * hides the switch and shows the cut label instead.
     */
    private boolean cutMode = false;

    HostMarketItem item;

    HostMarketListener listener;


    public HostMarketView(Context context) {
        this(context, null);
    }

    public void setListener(HostMarketListener listener) {
        this.listener = listener;
    }

    public HostMarketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HostMarketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.hostmarket_item,this,true);

        iconView = (ImageView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        cutTextView = (TextView) findViewById(R.id.cut_text);

        switchButton = (SwitchButton)findViewById(R.id.switch_button);
        switchButton.setOnCheckedChangeListener(new SwitchCheckListener(this));
    }


    public void setItem(HostMarketItem item) {
        this.item = item;
        if(this.item != null){
            // A null item leaves cutMode unchanged, and refresh then hides the whole view.
            cutMode = this.item.getSelectStatus() == 1;
        }
        refresh();
    }

    private void refresh(){
        if(item == null){
            setVisibility(GONE);
        }else{
            setVisibility(VISIBLE);
            // 更新UI
            ImageDisplayManager.getInstance().display(iconView,item.getIcon());
            titleView.setText(item.getDisplayName());
            // 设置subtitle和color颜色值
            subtitleView.setText(item.getSubtitle());
            // Empty color strings are skipped, and a value Color.parseColor rejects is swallowed,
            // so the subtitle keeps its previous color.
            if(!TextUtils.isEmpty(item.getSubtitleColor())){
                try{
                    subtitleView.setTextColor(Color.parseColor(item.getSubtitleColor()));
                }catch(Exception e){
                    ;
                }
            }

            // The cut label is set in both modes: in switch mode it shows once the cut is applied.
            cutTextView.setText("-" + formatCents(item.getCutAmount()) + "元");
            // In cut mode the label always shows. Otherwise it stays hidden until a pay callback
            // succeeds with the switch on, and the switch shows the item's stored status.
            if(cutMode){
                switchButton.setVisibility(INVISIBLE);
                cutTextView.setVisibility(VISIBLE);
            }else{
                switchButton.setVisibility(VISIBLE);
                cutTextView.setVisibility(INVISIBLE);
                if(item.getSelectStatus() == 1){
                    switchButton.setChecked(true);
                }else{
                    switchButton.setChecked(false);
                }
            }
        }
    }

    private String formatCents(long cent){
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Divides cents by 100 as a double and keeps two decimals: 1234 becomes 12.34 and 5
        // becomes 0.05.
        return decimalFormat.format(cent * 1.0 / 100);
    }

    void onSwitchChanged(boolean isOn) {
        if (listener == null){
            return;
        }
        // The status comes from the switch itself rather than isOn, and it is written before the
        // request so the listener already sees the new value.
        item.setSelectStatus(switchButton.isChecked() ? 1 : 0);
        listener.requestPay(isOn, item, new HostMarketPayCallback(this));
    }

    public interface HostMarketListener{
        void requestPay(boolean isOn,HostMarketItem item, PayCallback callback);
        void onPayResult(PayCallback.PayResult result);
    }

}
