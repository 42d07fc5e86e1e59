/*
 * Shows the registration intro layout and connects its three image views to
 * RegisterTypeValueIntroActivity, each with its own type code 1, 2 or 3. The three text views are
 * looked up but given no listeners.
 */
package com.mirelor.cmyj.ui.fragment.center;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ui.activity.user.registered.RegisterTypeValueIntroActivity;

public class CenterRegisterFragment extends Fragment {

    //注册云店云客$ 供应商 经销商
    private TextView mTvRegisterCloud;
    private TextView mTvRegisterSupplier;
    private TextView mTvRegisterDistributor;

    //云店、供应商 经销商的注册与会员价值详情
    private ImageView mIvToYd;
    private ImageView mIvToGys;
    private ImageView mIvToJxs;


    /**
     * An empty Bundle is always attached, so getArguments is non-null for fragments built here.
     */
    public static CenterRegisterFragment newInstance() {
        CenterRegisterFragment fragment = new CenterRegisterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_center_register, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Lookups happen in onViewCreated because the views exist only after onCreateView has
        // inflated the layout.
        mTvRegisterCloud = (TextView) view.findViewById(R.id.tv_register_cloud);
        mTvRegisterSupplier = (TextView) view.findViewById(R.id.tv_register_supplier);
        mTvRegisterDistributor = (TextView) view.findViewById(R.id.tv_register_distributor);

        mIvToYd = (ImageView) view.findViewById(R.id.iv_to_yd);
        mIvToGys = (ImageView) view.findViewById(R.id.iv_to_gys);
        mIvToJxs = (ImageView) view.findViewById(R.id.iv_to_jxs);

        initEvents();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each image opens the same intro activity with its own type code: mIvToYd passes 1, mIvToGys
     * passes 2 and mIvToJxs passes 3; getActivity is read when the tap happens.
     */
    private void initEvents() {

        mIvToYd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterTypeValueIntroActivity.start(getActivity(), 1);
            }
        });

        mIvToGys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterTypeValueIntroActivity.start(getActivity(), 2);
            }
        });

        mIvToJxs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterTypeValueIntroActivity.start(getActivity(), 3);
            }
        });

    }

}
