/*
 * Displays three signature values received as fragment arguments, for anti-spyware, gateway
 * anti-virus and intrusion prevention, in text views of a fixed layout. The values are read once
 * in onCreate and written into the views in onCreateView. No request is started, so the progress
 * hooks do nothing.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.dataLayer.models.MSWErrors;
import com.dalvivik.mysonicwall.ui.BaseFragment;
import com.squareup.otto.Subscribe;

public class LatestSignatureFragment extends BaseFragment {
    public static final String ARG_ANTI_SPYWARE_VALUE = "antiSpyware";
    public static final String ARG_GATEWAY_AV_VALUE = "gatewayAV";
    public static final String ARG_INTRUSION_PREVENSION_VALUE = "intrusionPrevension";
    /**
     * Empty strings are the defaults, so an argument that was not supplied shows as blank text.
     */
    String antiSpywareValue="";
    String gateWayValue="";
    String intrusionPreventionValue="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Each key is checked separately, so any subset of the three values may be supplied, and
        // null arguments are tolerated.
        if(getArguments()!=null && getArguments().containsKey(ARG_ANTI_SPYWARE_VALUE))
            antiSpywareValue = getArguments().getString(ARG_ANTI_SPYWARE_VALUE);

        if(getArguments()!=null && getArguments().containsKey(ARG_GATEWAY_AV_VALUE))
            gateWayValue = getArguments().getString(ARG_GATEWAY_AV_VALUE);

        if(getArguments()!=null && getArguments().containsKey(ARG_INTRUSION_PREVENSION_VALUE))
            intrusionPreventionValue = getArguments().getString(ARG_INTRUSION_PREVENSION_VALUE);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_signature, container, false);

        // Views are looked up directly with findViewById; no binder is attached to this fragment.
        TextView antiSpyware = (TextView)view.findViewById(R.id.signature_anti_spyware);
        antiSpyware.setText(antiSpywareValue);

        TextView gateWay = (TextView)view.findViewById(R.id.signature_gateway);
        gateWay.setText(gateWayValue);

        TextView intrusionPrevension = (TextView)view.findViewById(R.id.signature_intrusion_Prevention);
        intrusionPrevension.setText(intrusionPreventionValue);

        return view;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle("Latest Signature");
    }

    @Subscribe
    @Override
    public void onMSWError(MSWErrors mswErrors) {
        // hideProgress has nothing to hide here, so the error is handled by the base class alone.
        hideProgress();
        super.onMSWError(mswErrors);
    }
}
