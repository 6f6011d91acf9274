package com.calrovel.live.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.Unbinder;

import com.calrovel.live.utils.Handler.CommonDoHandler;
import com.calrovel.live.utils.Handler.CommonHandler;
import com.calrovel.live.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment implements View.OnClickListener, CommonDoHandler {

    protected Bundle arguments;

    /**
     * Messages sent here are passed to doHandler, which subclasses override.
     */
    protected CommonHandler<BaseFragment> handler = new CommonHandler<>(this);
    protected Context context;
    protected Unbinder unbinder;

    @Override
    public void doHandler(Message msg) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null when the fragment was created without arguments.
        arguments = getArguments();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept after onAttach; getContext() may still be used where the current value is needed.
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.a(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.b(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every pending message so doHandler does not run against a destroyed view.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
    }


    protected void showToast2(String msg) {
        ToastUtils.show(getContext(), msg);
    }

    public CommonHandler<BaseFragment> getHandler() {
        return handler;
    }


}
