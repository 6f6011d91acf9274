package com.pince.frame.mvvm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pince.frame.mvvm.architecture.BaseViewModel;

/**
 * Stand-in for the maker's framework (com.pince.frame): a fragment whose view model is made from
 * its type argument in onCreate (onFragmentCreateStart); its view is requestLayoutId, then
 * initData, initView, observeLiveData and setViewData run.
 */
public abstract class FinalVMFragment<M extends BaseViewModel> extends Fragment {
    protected M viewModel;
    protected View rootView;
    private Bundle savedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        onFragmentCreateStart();
    }

    protected void onFragmentCreateStart() {
        viewModel = VMCreator.create(this, this, requireActivity().getApplication(), savedState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(requestLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(getArguments());
        initView(view);
        observeLiveData();
        setViewData(savedInstanceState);
    }

    public FragmentManager getSupportFM() {
        return getChildFragmentManager();
    }

    protected abstract int requestLayoutId();

    protected void initData(Bundle arguments) {
    }

    protected void initView(View rootView) {
    }

    protected void observeLiveData() {
    }

    protected void setViewData(Bundle savedInstanceState) {
    }
}
