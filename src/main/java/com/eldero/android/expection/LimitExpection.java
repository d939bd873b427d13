/*
 * Error placeholder view that inflates its own layout and shows either a rate-limit notice or a
 * no-network notice. The choice comes from NetworkUtils.isConnected() and is made again when the
 * view is built and each time its visibility is set. When offline it also shows a link that opens
 * the system settings screen. A refresh link forwards taps to the listener registered through
 * setOnRefreshListener, if there is one.
 */
package com.eldero.android.expection;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.complat.utils.NetworkUtils;
import com.eldero.android.weexlib.R;

public class LimitExpection extends LinearLayout {

    private OnRefreshListener refreshListener;

    private ImageView tipImage;
    private TextView tipText;
    private TextView settingText;
    private TextView refreshText;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public LimitExpection(Context context) {
        this(context, null);
    }

    public LimitExpection(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitExpection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot true puts the inflated children directly under this LinearLayout, which
        // lets the findViewById calls below find them on this.
        inflater.inflate(R.layout.expection_limit, this, true);

        tipImage = (ImageView) this.findViewById(R.id.expection_tip_iv);
        tipText = (TextView) this.findViewById(R.id.expection_tip_tv);
        settingText = (TextView) this.findViewById(R.id.setnetworke_tv);
        refreshText = (TextView) this.findViewById(R.id.expection_refresh_tv);

        setupListeners(context);
    }

    /**
     * Reads connectivity at call time. With no connection, the offline image and text show and the
     * settings link becomes visible. Otherwise the link is GONE rather than INVISIBLE, so it takes
     * no space in the layout.
     */
    private void updateTipState() {
        if (NetworkUtils.isConnected()) {
            tipImage.setImageResource(R.drawable.ap_expection_limit);
            tipText.setText(R.string.expection_limit);
            settingText.setVisibility(View.GONE);
        } else {
            tipImage.setImageResource(R.drawable.ap_expection_no_network);
            tipText.setText(R.string.expection_no_networke);
            settingText.setVisibility(View.VISIBLE);
        }
    }

    private void setupListeners(Context context) {
        updateTipState();

        settingText.setOnClickListener(
                view -> context.startActivity(new Intent(Settings.ACTION_SETTINGS)));

        // The listener field is read at tap time, so a listener set after construction still takes
        // effect, and taps before one is set do nothing.
        refreshText.setOnClickListener(view -> {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Re-checks the connection on every visibility change, including hiding, so a view shown again
     * reflects the current network state.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateTipState();
    }

}
