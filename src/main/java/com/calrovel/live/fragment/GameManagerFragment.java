/*
 * Shows a bottom-anchored, full-width dialog with three game buttons and a close button. Tapping a
 * game button sends a fixed type number (1, 2 or 3) to the registered listener and dismisses the
 * dialog. Building the dialog also starts a query against the switch endpoint, and its reply later
 * decides whether sgButton is visible. setListener must be called before a game button can be
 * tapped, because onClick calls the listener directly.
 */
package com.calrovel.live.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.umeng.analytics.MobclickAgent;
import com.telmevik.web.handle.HttpBusinessCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class GameManagerFragment extends DialogFragment implements View.OnClickListener {
    TextView sgButton;
    TextView prizeButton;
    TextView xbButton;
    private View closeButton;

    /**
     * Receives the chosen game type; it is set only through setListener.
     */
    private setGameLinstener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The query is sent each time the dialog is created. Its reply arrives through a callback,
        // so sgButton keeps its inflated visibility until then.
        requestSwitch();

        // Inflated with a null parent; the window attributes set below decide the size and
        // position instead.
        View v1 = getActivity().getLayoutInflater().inflate(R.layout.fragment_game_manager, null);
        Dialog dialog = new Dialog(getActivity(), R.style.TranslucentNoTitle);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v1);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // The transparent window background lets only the layout's own drawing show. Gravity
        // BOTTOM with MATCH_PARENT width and WRAP_CONTENT height places a full-width sheet along
        // the bottom edge.
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        sgButton = (TextView) v1.findViewById(R.id.btn_game_sg);
        prizeButton = (TextView) v1.findViewById(R.id.btn_game_prize);
        xbButton = (TextView) v1.findViewById(R.id.btn_game_xb);
        closeButton = v1.findViewById(R.id.btn);
        sgButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        prizeButton.setOnClickListener(this);
        xbButton.setOnClickListener(this);

        return dialog;
    }

    public void setListener(setGameLinstener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both analytics events are logged on every click, including the close button, before the
        // switch decides the action.
        MobclickAgent.onEvent(getActivity(), "interact_anchor");
        MobclickAgent.onEvent(getActivity(), "game_use");
        // Maps each game button to a type number: btn_game_sg gives 1, btn_game_prize gives 2 and
        // btn_game_xb gives 3. Every branch ends by dismissing the dialog.
        switch (v.getId()) {
            case R.id.btn:
                dismiss();
                break;
            case R.id.btn_game_sg:
                listener.onGameSelected(1);
                dismiss();
                break;
            case R.id.btn_game_prize:
                listener.onGameSelected(2);
                dismiss();
                break;
            case R.id.btn_game_xb:
                listener.onGameSelected(3);
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

    /**
     * Sends the current user's uid and token with the key "sanguo2" to the switch endpoint. On
     * reply it reads "code" and "data", parses "data" again as its own JSON object, and takes its
     * boolean "switch". A missing "switch" counts as false and hides the button.
     */
    private void requestSwitch() {
        HttpAction.getInstance().queryByCurrentCity(AppConfig.switchUrl, "sanguo2",
                App.user.uid, App.user.token, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.optString("code");
                            String data = jsonObject.optString("data");
                            // The "data" field arrives as a string holding JSON, so it needs a
                            // second parse. An empty or malformed string throws JSONException,
                            // which the catch below prints, and the button is left unchanged.
                            JSONObject jsonDatas = new JSONObject(data);
                            final boolean switchOn = jsonDatas.optBoolean("switch", false);

                            // The view is updated only if the fragment is still attached, the
                            // server code counts as success, and an activity is available to post
                            // to.
                            if (isAdded() && HttpFunction.isSuccessCode(code) && getActivity() != null) {

                                // The callback is not assumed to run on the UI thread, so the
                                // visibility change is posted to the activity's UI thread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (switchOn) {
                                            sgButton.setVisibility(View.VISIBLE);
                                        } else {
                                            sgButton.setVisibility(View.GONE);
                                        }
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Implemented by the dialog's owner; onGameSelected receives 1, 2 or 3 according to the button
     * tapped.
     */
    public interface setGameLinstener {
        void onGameSelected(int type);
    }
}
