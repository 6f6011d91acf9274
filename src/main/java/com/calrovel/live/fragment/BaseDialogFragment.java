/*
 * Base for the app's dialog fragments. It keeps the arguments and the attached context in fields
 * and sends handler messages to an empty doHandler that subclasses override. It reports pause and
 * resume to the Umeng analytics agent and shows the dialog full screen, with no title bar and a
 * transparent background.
 */
package com.calrovel.live.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Unbinder;

import com.calrovel.live.utils.Handler.CommonDoHandler;
import com.calrovel.live.utils.Handler.CommonHandler;
import com.umeng.analytics.MobclickAgent;

public class BaseDialogFragment extends DialogFragment implements
		View.OnClickListener,CommonDoHandler {

	protected Bundle arguments;

	protected CommonHandler<BaseDialogFragment> handler = new CommonHandler<>(this);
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

		// requestFeature must run before the dialog's content is set, which the superclass does in
		// onActivityCreated, so this call comes first.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onActivityCreated(savedInstanceState);

		// ColorDrawable(0) is fully transparent, so only the dialog's own layout is drawn over the
		// screen.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().getWindow().setLayout(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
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
		// Removes all queued messages and callbacks, so none reach doHandler after the view is
		// gone.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
	}

	public CommonHandler<BaseDialogFragment> getHandler() {
		return handler;
	}

}
