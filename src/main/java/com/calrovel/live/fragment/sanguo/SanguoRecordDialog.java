/*
 * Shows a dialog that fetches the default-camp record over HTTP and draws it as a grid of hit and
 * miss icons. onCreate sets the layout, wires the close button, creates a Handler whose callback
 * attaches a RecordAdapter, and then starts queryDefaultCamp. On a code-200 response, the request
 * callback queues message 1 on that handler. It then expands each record entry into three 0/1
 * cells in the shared results list, which the adapter reads for its count and its icons. A touch
 * outside the content view dismisses the dialog, but only when it was built both cancelable and
 * cancelable on outside touch.
 */
package com.calrovel.live.fragment.sanguo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrovel.live.R;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.RecordBean;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.view.MyGridView;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SanguoRecordDialog extends Dialog {
    private boolean cancelable;
    private boolean canceledOnTouchOutside;
    private int layoutRes;
    private View rootView;
    /**
     * The flattened record: three cells per entry, with 1 on the chosen cell and 0 on the others.
     * The request callback fills it and RecordAdapter reads it.
     */
    private List<Integer> results = new ArrayList<>();
    private RecordBean record;
    private MyGridView recordGrid;
    /**
     * The request callback posts only through this reference, so if the handler is gone the post
     * is skipped.
     */
    private WeakReference<Handler> handlerRef;
    // Held here too: with only the weak reference, the handler could be collected before the answer.
    private Handler handler;

    /**
     * Both flags are passed to Dialog and also stored, because onTouchEvent reads the stored
     * values itself.
     */
    public SanguoRecordDialog(Context context, int layoutRes, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context);
        this.layoutRes = layoutRes;
        this.cancelable = cancelable;
        this.setCancelable(cancelable);
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    /**
     * Consumes every touch. It dismisses only on ACTION_UP outside the content view, and only when
     * both cancel flags were true at construction.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canceledOnTouchOutside && cancelable) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isTouchInside(rootView, event)) {
                } else {
                    this.dismiss();
                }
            }
        }
        return true;
    }


    /**
     * Hit test against the view's hit rect with the edges included: for a rect spanning 0 to 600,
     * x = 600 counts as inside and 601 does not. The rect is in the parent's coordinates and is
     * compared directly with the event's coordinates.
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        Rect r = new Rect();
        view.getHitRect(r);
        return event.getX() >= r.left && event.getX() <= r.right && event.getY() >= r.top && event.getY() <= r.bottom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        if (getWindow() != null) {
            // rootView is the content frame; it is used both to find the child views and for the
            // outside-touch test.
            rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        }

        ImageView iv_close = (ImageView) rootView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recordGrid = (MyGridView) rootView.findViewById(R.id.record_gridview);
        // Runs on the looper of the thread that created the handler. It ignores the message
        // contents and attaches a fresh adapter over results.
        Handler.Callback callback2 = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                recordGrid.setAdapter(new RecordAdapter());
                return false;
            }
        };
        handler = new Handler(callback2);
        handlerRef = new WeakReference<>(handler);
        HttpAction.getInstance().queryDefaultCamp(new HttpBusinessCallback() {
            @Override
            public void onSuccess(String responseString) {
                super.onSuccess(responseString);
                // A response that arrives after the dialog is dismissed is dropped, and results
                // stays untouched.
                if (!isShowing()) {
                    return;
                }
                record = JsonUtil.getInstance().fromJson(responseString, RecordBean.class);
                if (record != null && record.getCode() == 200) {
                    if (handlerRef != null && handlerRef.get() != null) {
                        // This only queues the adapter attachment; the adapter is set when the
                        // handler's thread processes the message.
                        handlerRef.get().obtainMessage(1).sendToTarget();
                    }
                    // 每条记录展开为三个格子，命中的那一格为1
                    List<Integer> datas = record.getData();
                    // Example: data [2, 3] gives results [0, 1, 0, 0, 0, 1], so entry i occupies
                    // indexes i*3 to i*3+2.
                    if (datas.get(0) == 1) {
                        results.add(0, 1);
                        results.add(1, 0);
                        results.add(2, 0);
                    } else if (datas.get(0) == 2) {
                        results.add(0, 0);
                        results.add(1, 1);
                        results.add(2, 0);
                    } else if (datas.get(0) == 3) {
                        results.add(0, 0);
                        results.add(1, 0);
                        results.add(2, 1);
                    }
                    // Same mapping as the first entry, placed at offset i*3: for i = 1 with value
                    // 1, indexes 3, 4 and 5 get 1, 0 and 0.
                    for (int i = 1; i < datas.size(); i++) {
                        if (datas.get(i) == 1) {
                            results.add(i * 3, 1);
                            results.add(i * 3 + 1, 0);
                            results.add(i * 3 + 2, 0);
                        } else if (datas.get(i) == 2) {
                            results.add(i * 3, 0);
                            results.add(i * 3 + 1, 1);
                            results.add(i * 3 + 2, 0);
                        } else if (datas.get(i) == 3) {
                            results.add(i * 3, 0);
                            results.add(i * 3 + 1, 0);
                            results.add(i * 3 + 2, 1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds one grid cell per element of results. getItem and getItemId return placeholders
     * because only the position is used.
     */
    class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New views are inflated and their ImageView is cached in a ViewHolder tag; recycled
            // views reuse the cached holder.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.sanguo_gridview_item, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.iv_result);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // While the grid's measuring flag is set, no image is bound. Otherwise a 0 cell gets
            // the failed icon and any other value gets the succeeded icon.
            if (!((MyGridView) parent).measuring) {
                if (results.get(position) == 0) {
                    holder.image.setImageResource(R.drawable.sanguo_record_failed);
                } else {
                    holder.image.setImageResource(R.drawable.sanguo_record_successed);
                }
            }
            return convertView;
        }

        class ViewHolder {
            ImageView image;
        }
    }
}
