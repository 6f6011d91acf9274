/*
 * Base for the app's fragments. It keeps the arguments and the context, sends handler messages to
 * doHandler, reports pause and resume to Umeng, and drops queued messages when the view is
 * destroyed. reply and succeeded work as a pair. reply makes a request callback that posts the raw
 * reply text, or no object on failure, under a chosen what. A subclass's doHandler then passes
 * that message to succeeded, which parses it into a CommonModel, toasts any failure, and returns
 * the model only on success.
 */
package com.calrovel.live.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.Unbinder;

import com.calrovel.live.R;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.base.CommonModel;
import com.calrovel.live.utils.Handler.CommonDoHandler;
import com.calrovel.live.utils.Handler.CommonHandler;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class BaseFragment extends Fragment implements View.OnClickListener, CommonDoHandler {

    protected Bundle arguments;

    /**
     * Created with this fragment, which implements CommonDoHandler; subclasses such as
     * BackpackFragment post to it and receive the messages in doHandler.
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
        arguments = getArguments();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears pending messages so a late reply isn't handled against a destroyed view.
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

    /** A request's callback handing the reply to doHandler as message what (a failure with no reply). */
    protected HttpBusinessCallback reply(final int what) {
        return new HttpBusinessCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // obj is the reply text. On failure the message below carries no obj, which
                // succeeded treats as no server reply.
                handler.obtainMessage(what, data).sendToTarget();
            }

            @Override
            public void onFailure(Map<String, ?> data) {
                super.onFailure(data);
                handler.obtainMessage(what).sendToTarget();
            }
        };
    }

    /** The reply of a {@link #reply} message when it succeeded; otherwise null, its refusal shown. */
    protected CommonModel succeeded(Message msg) {
        // A null obj skips parsing. Like a null parse result, it shows the generic no-server toast
        // and returns null.
        CommonModel reply = msg.obj == null ? null : JsonUtil.getInstance().fromJson(msg.obj.toString(), CommonModel.class);
        if (reply == null) {
            showToast2(getString(R.string.b_login_no_server));
        } else if (!HttpFunction.isSuccessCode(reply.code)) {
            // A parsed reply with a non-success code shows its own message and also yields null,
            // so callers only need a null check.
            showToast2(reply.message);
            return null;
        }
        return reply;
    }
}
