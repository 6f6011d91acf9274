/*
 * Collects two text fields and submits them as feedback for the logged-in user. submitFeedback,
 * called from outside this class, checks the first field and then the second, shows a toast for
 * the first one that is empty, and only then sends the request. A reply that parses with a success
 * code shows a toast and finishes the host activity; any other parsed reply shows nothing.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.telmevik.web.handle.HttpBusinessCallback;

public class FeedbackFragment extends BaseFragment {
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.editSign)
    EditText editSign;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The bound EditTexts are read directly, so this must run between onCreateView and
     * onDestroyView, while the views are bound.
     */
    public void submitFeedback() {
        final String contect = editText.getText().toString();
        final String sign = editSign.getText().toString();
        // isEmpty does not trim, so text made only of spaces passes the check.
        if (contect.isEmpty()) {
            ToastUtils.show(getContext(), getString(R.string.tips_link_no_isempty));
        } else if (sign.isEmpty()) {
            ToastUtils.show(getContext(), getString(R.string.tips_content_is_noempty));
        } else {
            HttpAction.getInstance().submitFeedback(AppConfig.feedBackUrl, App.user.uid, App.user.token, contect, sign, new
                    HttpBusinessCallback() {
                        @Override
                        public void onSuccess(final String data) {
                            super.onSuccess(data);
                            // The check is repeated inside the Runnable because the fragment can
                            // detach between posting it and its run on the UI thread; the outer
                            // check also avoids calling runOnUiThread on a null activity.
                            if (isAdded() && getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isAdded() || getActivity() == null) {
                                            return;
                                        }
                                        CommonParseModel feedback = JsonUtil.getInstance().fromJson(data, CommonParseModel.class);
                                        if (feedback != null) {
                                            if (HttpFunction.isSuccessCode(feedback.code)) {
                                                ToastUtils.show(getContext(), getString(R.string.tips_submit_successful));
                                                // finish closes the whole host activity, not just
                                                // this fragment.
                                                getActivity().finish();
                                            }
                                        }
                                    }
                                });
                            }

                        }
                    });
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
