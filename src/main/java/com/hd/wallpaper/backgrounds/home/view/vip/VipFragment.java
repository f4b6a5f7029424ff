package com.hd.wallpaper.backgrounds.home.view.vip;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.vip.IVipService;
import com.qb.quwanptu.camera.R;

/**
 * VIP tab of the old home: shows whether the user is VIP and offers the purchase; there is no
 * billing here, so a purchase never completes.
 */
public class VipFragment extends Fragment {

    private TextView statusView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_vip, container, false);
        statusView = root.findViewById(R.id.tv_vip_status);
        root.findViewById(R.id.tv_vip_buy).setOnClickListener(this::onBuyClick);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean vip = RouterHelper.getService(IVipService.class).isVip();
        statusView.setText(vip ? R.string.vip_status_active : R.string.vip_status_inactive);
    }

    private void onBuyClick(View view) {
        // No billing service answers: the purchase stays unpaid
        Toast.makeText(getContext(), R.string.vip_purchase_unavailable, Toast.LENGTH_SHORT).show();
    }
}
