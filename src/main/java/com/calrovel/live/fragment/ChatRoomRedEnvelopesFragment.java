/*
 * Shows red packets in a chat room as animated SVGA icons with a countdown, and reports what the
 * user won. Each queued packet starts a background request that reads the current time from a
 * server's Date header; message 308 then turns the packet's end time minus that time into seconds,
 * picks a countdown or twinkle animation in scheduleCountdown, and sets a timer that hides the
 * panel. Tapping the icon checks the packet's open state, and only state 1 sends the open request,
 * whose reply comes back as message 261 (coin result) or 284 (server message). The isOpening flag
 * blocks overlapping taps and is cleared on every path that ends an attempt, and the redpackets
 * list decides when the container can be hidden.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.fragment.newChatRoom.NewChatLink;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.DiceModel;
import com.calrovel.live.model.RedpacketModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.ToastUtils;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 聊天室红包Fragment
 */
public class ChatRoomRedEnvelopesFragment extends BaseFragment {
    @BindView(R.id.btnClose)
    ImageView btnClose;
    @BindView(R.id.btnRedPacket)
    Button btnRedPacket;
    @BindView(R.id.context)
    TextView context;
    @BindView(R.id.headImage)
    ImageView headImage;
    @BindView(R.id.redBg)
    LinearLayout redBg;
    @BindView(R.id.redPacket)
    RelativeLayout redPacket;
    @BindView(R.id.redTips)
    TextView redTips;
    @BindView(R.id.text)
    TextView text;

    private SVGAParser svgaParser;
    /**
     * Prefix for the countdown animations; the remaining seconds and svgaSuffix are appended, so 9
     * seconds gives svga/svga_red_packet_count_down9.svga in the assets.
     */
    private String countdownSvga = "svga/svga_red_packet_count_down";
    private String svgaSuffix = ".svga";
    private String twinkleSvga = "svga/svga_red_packet_twinkle.svga";
    private RedpacketModel currentPacket;
    /**
     * True from a tap until the open attempt ends, so repeated taps while a request is pending are
     * ignored.
     */
    private boolean isOpening = false;
    /**
     * Packets still showing; the container is hidden only when the last one finishes its twinkle
     * animation.
     */
    private ArrayList<RedpacketModel> redpackets;
    private onRedPacketFinished finishedListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_red_envelopes, container, false);
        unbinder = ButterKnife.bind(this, view);
        btnClose.setOnClickListener(this);
        btnRedPacket.setOnClickListener(this);
        redpackets = new ArrayList<>();
        return view;
    }


    /**
     * The listener replaces any earlier one, so only the most recent caller is told when a packet
     * finishes.
     */
    public void showRedPacket(RedpacketModel model, onRedPacketFinished finished) {
        finishedListener = finished;
        enqueuePacket(model);
    }

    public void showRedPackets(List<RedpacketModel> redpacketModels, onRedPacketFinished finished) {
        finishedListener = finished;
        // Each packet is queued on its own and starts its own server-time request, so their
        // replies can come back in any order.
        for (int i=0; i<redpacketModels.size(); i++) {
            enqueuePacket(redpacketModels.get(i));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnClose:
                // Both buttons only hide the result panel; the packet icons in redBg stay as they
                // are.
                redPacket.setVisibility(View.GONE);
                break;
            case R.id.btnRedPacket:
                redPacket.setVisibility(View.GONE);
                break;
        }
    }


    /*根据红包状态决定是否打开*/
    private void onPacketOpened(RedpacketModel redPocketModel) {
        int open = redPocketModel.getOpen();
        // Open state 1 is set when a packet's twinkle animation is reached, 2 after a successful
        // open and 0 when its animation ends; only 1 leads to a network request.
        if (open == 1) {
            requestOpenPacket(redPocketModel);
        } else if (open == 2) {
            // No request is sent on these paths, so the flag is cleared here to allow the next
            // tap.
            isOpening = false;
            ToastUtils.showToast(getContext(), getString(R.string.already_done));
        } else {
            isOpening = false;
            ToastUtils.showToast(getContext(), getString(R.string.not_bing));
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261:
                // arg1 carries the coin count; requestOpenPacket sends 0 when the reply has no
                // coin value.
                int coin = msg.arg1;
                String packet = msg.obj.toString();
                String flag = packet.substring(2, packet.length() - 11);
                redPacket.setVisibility(View.VISIBLE);
                // A positive count shows the congratulations text and posts a line into the parent
                // chat fragment; zero shows the no-win tips.
                if (coin > 0) {
                    redTips.setText(R.string.congratulations);
                    context.setText(String.format("%s%s", coin, getString(R.string.gold)));
                    NewChatLink newChatLink = (NewChatLink) getParentFragment();
                    if (getParentFragment() != null) {
                        newChatLink.postChatLine(10, String.format(getString(R.string.str_open_packet), coin), 0);
                    }

                } else {
                    redTips.setText(R.string.redpacket_tips1);
                    context.setText(R.string.redpacket_tips2);
                }
                // The open attempt ends here on success, so later taps are handled again.
                isOpening = false;
                break;
            // 隐藏红包Svga
            case 2:
                // Fired by the timer set in case 308 when the newest packet expires; this clears
                // every icon, not only that packet's.
                redBg.setVisibility(View.GONE);
                text.setVisibility(View.GONE);
                redBg.removeAllViews();
                break;
            // 显示服务器返回的提示消息
            case 284:
                ToastUtils.showToast(getContext(), msg.obj.toString());
                isOpening = false;
                break;
            // 根据服务器时间和红包结束时间计算出时间差
            case 308:
                Object[] reply = (Object[]) msg.obj;
                String serverTime = reply[0].toString();
                RedpacketModel packetToShow = (RedpacketModel) reply[1];
                // Both values are Unix seconds; for example an end of 1000 and a server time of
                // 975 give 25 seconds left.
                long time = Long.parseLong(packetToShow.getEndTS()) - Long.parseLong(serverTime);
                scheduleCountdown(packetToShow, time);
                // 到期后隐藏红包
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, time * 1000);
                break;
        }
    }

    /*发送打开红包的http请求*/
    private void requestOpenPacket(final RedpacketModel packetModel) {
        // An empty flag means there is nothing to send, so the attempt ends with a retry toast.
        if (packetModel == null || packetModel.getFlag().isEmpty()) {
            ToastUtils.showToast(getContext(),getString(R.string.please_try_later));
            isOpening = false;
            return;
        }
        HttpAction.getInstance().queryFlagged(packetModel.getFlag(), App.userInfo, new HttpBusinessCallback() {
            @Override
            public void onResponseMap(Map<String, ?> infos) {
                super.onResponseMap(infos);
                // A reply that arrives as a map is treated as an open with no coins.
                packetModel.setOpen(2);
                handler.obtainMessage(261, 0, 0, packetModel.getFlag()).sendToTarget();
            }

            @Override
            public void onResponse(String json) {
                super.onResponse(json);
                CommonParseModel commonParseModel = (CommonParseModel) JsonUtil.getInstance().fromJson(json, new TypeToken<CommonParseModel<DiceModel>>() {
                }.getType());
                if (HttpFunction.isSuccessCode(commonParseModel.code)) {
                    // After success, later taps show the already-done toast. An empty coin string
                    // is reported as no coin.
                    packetModel.setOpen(2);
                    if (!((DiceModel) commonParseModel.data).getCoin().isEmpty()) {
                        int coin = Integer.parseInt(((DiceModel) commonParseModel.data).getCoin());
                        handler.obtainMessage(261, coin, 0, packetModel.getFlag()).sendToTarget();
                    } else {
                        handler.obtainMessage(261, 0, 0, packetModel.getFlag()).sendToTarget();
                    }
                } else {
                    // A failure code shows the server's message through message 284, which also
                    // clears isOpening.
                    handler.obtainMessage(284, commonParseModel.message).sendToTarget();
                }
            }
        });
    }

    /*先从http获取到本地累积时间*/
    private void enqueuePacket(RedpacketModel model) {
        // The time request runs in the background, and its reply is handled on the UI thread for
        // the packet that was current when the request started.
        currentPacket = model;
        redpackets.add(model);
        fetchServerTime();
    }

    /*更新UI显示*/
    private void scheduleCountdown(RedpacketModel model, long time) {
        // Between 1 and 30 seconds left: at is the time beyond the last 16 seconds, so 25 seconds
        // plays countdown 9, while 16 seconds or less skips the countdown and goes straight to the
        // twinkle with the packet marked openable.
        if (time > 0 && time < 31) {
            redBg.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            long at = time - 16;
            if (at < 16 && at > 0) {
                addSvgaView(countdownSvga + at + svgaSuffix, model);
            } else {
                model.setOpen(1);
                addSvgaView(twinkleSvga, model);
            }
        } else {
            // More than 30 seconds left starts the longest countdown, 15; zero or negative time
            // shows nothing.
            if (((time - 30) > 0)) {
                redBg.setVisibility(View.VISIBLE);
                text.setVisibility(View.VISIBLE);
                addSvgaView(countdownSvga + "15" + svgaSuffix, model);
            }
        }
    }

    /*从服务器获取当前时间*/
    private void fetchServerTime() {
        // The packet is copied to a final local before the thread starts, so a later enqueue
        // cannot change which packet this reply is for.
        final RedpacketModel packet = currentPacket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(AppConfig.millisecondsUrl);
                    URLConnection uc = url.openConnection();
                    uc.connect();  //链接网络
                    // getDate returns the response's Date header in milliseconds, or 0 if it has
                    // none.
                    long ld = uc.getDate();
                    Date date = new Date(ld);    //日期
                    long timestamp = date.getTime() / 1000;
                    // The reply is sent to the handler because the views may only be changed on
                    // the UI thread.
                    handler.obtainMessage(308, new Object[]{timestamp, packet}).sendToTarget();
                } catch (MalformedURLException e) {
                    // On a network failure no 308 message is sent, so this packet never gets an
                    // animation.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*svga播放相关的函数*/
    private void addSvgaView(final String filename, final RedpacketModel model) {
        // Each packet gets its own 64dp square icon in redBg, so several packets can show side by
        // side.
        final ViewGroup.LayoutParams imageViewLP = new ViewGroup.LayoutParams(ScreenUtils.dp2px(getContext(), 64), ScreenUtils.dp2px(getContext(), 64));
        final SVGAImageView imageView = new SVGAImageView(getContext());
        imageView.setLayoutParams(imageViewLP);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap handler opens the packet bound to this icon, not currentPacket, so each
                // icon stays tied to its own packet.
                if (!isOpening) {
                    isOpening = true;
                    onPacketOpened(model);
                }
            }
        });
        redBg.addView(imageView);
        playSvga(filename, model, imageView);
    }


    private void playSvga(final String filename, final RedpacketModel model, final SVGAImageView imageView) {
        // A new parser is made on each call, including the chained call from onFinished.
        svgaParser = new SVGAParser(getContext());
        try {
            svgaParser.decodeFromAssets(filename, new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                    // If the asset cannot be decoded, the whole container is hidden, which also
                    // hides other packets' icons.
                    redBg.setVisibility(View.GONE);
                    text.setVisibility(View.GONE);
                }

                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    imageView.setImageDrawable(drawable);
                    imageView.startAnimation();
                    imageView.setCallback(new SVGACallback() {
                        @Override
                        public void onStep(int i, double v) {

                        }

                        @Override
                        public void b() {
                            imageView.pauseAnimation();
                        }

                        @Override
                        public void onFinished() {
                            // A finished countdown chains into the twinkle on the same view and
                            // marks the packet openable; a finished twinkle ends the packet.
                            if (filename.contains(countdownSvga)) {
                                playSvga(twinkleSvga, model, imageView);
                                model.setOpen(1);
                            } else {
                                // State 0 makes later taps show the not-ready toast.
                                model.setOpen(0);
                                imageView.clearAnimation();
                                if(redBg != null) {
                                    redBg.removeView(imageView);
                                }
                                if (finishedListener != null) {
                                    finishedListener.onFinished(model);
                                }
                                // The packet is removed from the queue only after the listener has
                                // seen it.
                                if (redpackets.size() > 0) {
                                    redpackets.remove(model);
                                }
                                // The container stays visible while any other packet is still
                                // queued.
                                if (redpackets.size() == 0) {
                                    if(redBg != null) {
                                        redBg.setVisibility(View.GONE);
                                        text.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    });
                }

            });
        } catch (Exception e) {
            System.out.print(true);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The queue is emptied so a recreated view does not wait on packets whose icons were
        // removed.
        redpackets.clear();
        if (redBg != null) {
            redBg.removeAllViews();
        }
    }


    /**
     * Callback told when a packet's twinkle animation ends and its icon has been removed.
     */
    public interface onRedPacketFinished {
        public void onFinished(RedpacketModel model);
    }
}
