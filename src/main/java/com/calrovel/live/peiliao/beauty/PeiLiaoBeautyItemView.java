/*
 * Builds one page of a beauty-effects panel: a horizontal list of selectable items with an
 * intensity slider, reading and writing face-effect settings on the shared FURenderer instance.
 * The mode number picks the item set: 0 uses the skin arrays, 1 the shape arrays, 2 the filter
 * arrays and 3 the sticker bundles. The constructor fills the item list, builds the views around
 * that same list, and then reads the renderer's current state to set the selection and slider.
 * Item clicks and user slider moves then write values back to the renderer, and getView hands the
 * inflated layout to the caller.
 */
package com.calrovel.live.peiliao.beauty;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.faceunity.FURenderer;
import com.faceunity.entity.Effect;
import com.calrovel.live.R;
import com.calrovel.live.adapter.BeautyItemAdapter;
import com.calrovel.live.model.BeautyBean;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class PeiLiaoBeautyItemView {

    private RecyclerView itemRecyclerView;
    private BeautyItemAdapter itemAdapter;
    /**
     * Shared with the adapter, which is built over this same list object, so it is only filled and
     * re-flagged in place and then refreshed with notifyDataSetChanged rather than replaced.
     */
    private List<BeautyBean> beautyItems = new ArrayList<>();
    private TextView valueText;
    private SeekBar intensitySeekBar;
    View rootView;
    Context context;
    /**
     * Chooses the item set and the renderer calls; values other than 0 to 3 leave the list empty
     * and make restore, slider and click handling do nothing.
     */
    private int mode;
    private TextView maskTipText;
    FURenderer renderer;

    /**
     * Skin names, icons and keys are parallel arrays read by the same index i, so an entry added
     * to one must be added at the same position in the others; the key becomes the item's filter
     * code and is passed to getBeautyLevel and setBeautyLevel.
     */
    String[] skinNames = {"磨皮", "美白", "红润", "亮眼", "美牙"};
    String[] skinKeys = {
            "blur_level", "color_level", "red_level", "eye_bright", "tooth_whiten"
    };
    int[] skinIcons = {
            R.drawable.beauty_smooth,
            R.drawable.beauty_white,
            R.drawable.beauty_pink,
            R.drawable.beauty_eye,
            R.drawable.beauty_tooth
    };

    String[] shapeNames = {"大眼", "瘦脸", "下巴", "鼻子", "额头", "嘴型"};
    String[] shapeKeys = {
            "eye_enlarging", "cheek_thinning", "intensity_chin",
            "intensity_nose", "intensity_forehead", "intensity_mouth"
    };
    int[] shapeIcons = {
            R.drawable.beauty_big_eye,
            R.drawable.beauty_small_face,
            R.drawable.beauty_small_jaw,
            R.drawable.beauty_small_norse,
            R.drawable.beauty_front,
            R.drawable.beauty_small_mouth
    };

    /**
     * Filter names, icons and codes are parallel by index; the loop runs over the names length, so
     * the other two arrays must be at least as long.
     */
    String[] filterNames = {
            "美白", "自然", "幸运色", "银灰色", "克鲁兹", "棕黄色", "朦胧", "香港", "樱花", "深林",
            "甜蜜", "银", "粉红", "露水", "珍珠", "罗雷", "柯达", "混凝土", "干色", "富士山",
            "深红色", "慢热", "电气", "三角洲", "初始色", "淡雅", "粉嫩", "清新", "红润", "暖色",
            "温暖", "阳光", "红茶", "白-高", "宝丽来", "青色", "秋", "阿宝色", "HDR", "黑白色",
            "冷色", "日系"
    };
    String[] filterCodes = {
            "shuinen", "ziran", "lucky", "keylime", "cruz", "boardwalk", "cloud", "hongkong",
            "sakura", "forest", "sweet", "silver", "pink", "dew", "pearl", "rollei", "kodak",
            "concrete", "dry", "fuji", "crimson", "slowlived", "electric", "delta", "origin",
            "danya", "fennen", "qingxin", "hongrun", "tokyo", "warm", "sunshine", "red tea",
            "white level", "polaroid", "cyan", "autumn", "abao", "HDR", "blackwhite", "cold",
            "Japanese",
    };
    int[] filterIcons = {
            R.drawable.refreshing, R.drawable.ziran, R.drawable.lucky, R.drawable.keylime,
            R.drawable.cruz, R.drawable.boardwalk, R.drawable.cloud, R.drawable.hongkong,
            R.drawable.sakura, R.drawable.forest, R.drawable.sweet, R.drawable.silver,
            R.drawable.pink, R.drawable.dew, R.drawable.pearl, R.drawable.rollei,
            R.drawable.kodak, R.drawable.concrete, R.drawable.dry, R.drawable.fuji,
            R.drawable.crimson, R.drawable.slowlived, R.drawable.electric, R.drawable.delta,
            R.drawable.refreshing, R.drawable.danya, R.drawable.fennen, R.drawable.qingxin,
            R.drawable.hongrun, R.drawable.tokyo, R.drawable.warm, R.drawable.sunshine,
            R.drawable.red_tea, R.drawable.white_level, R.drawable.polaroid, R.drawable.cyan,
            R.drawable.autumn, R.drawable.abao, R.drawable.hdr, R.drawable.blackwhite,
            R.drawable.cold, R.drawable.japanese
    };

    String[] stickerNames = {
            "关闭", "白猫", "小啾啾", "兔子", "草莓", "翅膀", "雪人", "圣诞", "彩虹皇冠", "皇冠",
            "饭团", "哪吒", "粉发带", "兔子萝卜", "海军", "黄菠萝", "钻石皇冠", "黄鱼", "蓝蝴蝶",
            "棱角", "小脑斧", "青蛙", "公举冠", "七夕织女", "龙", "头花", "星鹿", "樱桃猫", "玉兔",
            "织女"
    };
    /**
     * Sticker bundle names share indices with stickerNames, stickerIcons and the adapter position,
     * and onItemClicked reads this array directly by position.
     */
    String[] stickerBundles = {
            "", "baimao_lm_fu", "baozi_lm_fu", "caituzi_zh_fu", "caomei_lm_fu", "chibang_lm_fu",
            "chri1", "chri2", "ColorCrown", "Crown", "fantuan_lm_fu", "fashi", "fense_lm_fu",
            "fu_zh_tuzisha", "haijun_lm_fu", "hboluo_zh_fu", "huangguang_ztt_fu",
            "huangyu_lm_fu", "lhudie_zh_fu", "ljiao_zh_fu", "newy1", "nuqwa_zh_fu",
            "PrincessCrown", "qxzhinv_zh_fu", "shucha_zh_fu", "touhua_ztt_fu",
            "xinglu_ztt_fu", "yingtaomao_ztt_fu", "yutuzi", "zhinv_ztt_fu"
    };
    int[] stickerIcons = {
            R.drawable.beauty_close, R.drawable.baimao_lm_fu, R.drawable.baozi_lm_fu,
            R.drawable.caituzi_zh_fu, R.drawable.caomei_lm_fu, R.drawable.chibang_lm_fu,
            R.drawable.chri1, R.drawable.chri2, R.drawable.colorcrown, R.drawable.crown,
            R.drawable.fantuan_lm_fu, R.drawable.fashi, R.drawable.fense_lm_fu,
            R.drawable.fu_zh_tuzisha, R.drawable.haijun_lm_fu, R.drawable.hboluo_zh_fu,
            R.drawable.huangguang_ztt_fu, R.drawable.huangyu_lm_fu,
            R.drawable.lhudie_zh_fu, R.drawable.ljiao_zh_fu, R.drawable.newy1,
            R.drawable.nuqwa_zh_fu, R.drawable.princesscrown, R.drawable.qxzhinv_zh_fu,
            R.drawable.shucha_zh_fu, R.drawable.touhua_ztt_fu, R.drawable.xinglu_ztt_fu,
            R.drawable.yingtaomao_ztt_fu, R.drawable.yutuzi, R.drawable.zhinv_ztt_fu
    };


    /**
     * Order matters: items must exist before initView hands the list to the adapter, and
     * restoreSelection needs the seek bar and adapter that initView creates.
     */
    public PeiLiaoBeautyItemView(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        renderer = FURenderer.getInstance(context);
        populateItems();
        initView(context);

        restoreSelection();
    }

    /**
     * Makes the panel match what the renderer already holds, so reopening it shows the current
     * level, filter or sticker.
     */
    private void restoreSelection() {
        switch (mode) {
            case 0:
            case 1:
                // For skin and shape the default selection is item 0, so its stored level is read,
                // parsed from its string form and scaled to the bar; a level of 0.5 with a max of
                // 100 gives progress 50.
                int intensity = (int) (Float.valueOf(renderer.getBeautyLevel(beautyItems.get(0).getFilterCode()).toString()) * intensitySeekBar.getMax());
                intensitySeekBar.setProgress(intensity);
                valueText.setText("" + intensity);
                break;
            case 2:
                String filter = renderer.getFilterName();
                for (BeautyBean item : beautyItems) {
                    // Filter mode has no default selection, so if the renderer's filter name
                    // matches no code, no item is marked.
                    if (item.getFilterCode().equals(filter))
                        item.setSelected(true);
                }
                float filterLevel = renderer.getFilterLevel();
                itemAdapter.notifyDataSetChanged();
                intensity = (int) (filterLevel * intensitySeekBar.getMax());
                intensitySeekBar.setProgress(intensity);
                valueText.setText("" + intensity);
                break;
            case 3:
                Effect effect = renderer.getEffect();
                // A missing effect or an empty path is shown as item 0, whose code is the empty
                // bundle name.
                if (effect == null || TextUtils.isEmpty(effect.path())) {
                    beautyItems.get(0).setSelected(true);
                } else {
                    String code = effect.path();
                    for (BeautyBean item : beautyItems) {
                        if (item.getFilterCode().equals(code))
                            item.setSelected(true);
                    }
                }
                itemAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Skin and shape pre-select their first item so the slider has a target from the start; filter
     * and sticker selection comes from the renderer in restoreSelection.
     */
    private void populateItems() {
        switch (mode) {
            case 0:
                addSkinItems();
                beautyItems.get(0).setSelected(true);
                break;
            case 1:
                addShapeItems();
                beautyItems.get(0).setSelected(true);
                break;
            case 2:
                addFilterItems();
                break;
            case 3:
                addStickerItems();
                break;
        }
    }

    public void initView(Context context) {
        // Inflated with no parent, so the caller must attach getView's result itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.beauty_item, null);
        intensitySeekBar = (SeekBar) rootView.findViewById(R.id.sb_seekbar);
        valueText = (TextView) rootView.findViewById(R.id.tv_value);
        itemRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_beauty_item);

        maskTipText = (TextView) rootView.findViewById(R.id.tv_mask_tip);
        // Stickers have no strength, so the slider and value are hidden and a tip text is shown
        // instead.
        if (mode == 3) {
            maskTipText.setVisibility(View.VISIBLE);
            intensitySeekBar.setVisibility(View.GONE);
            valueText.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemRecyclerView.setLayoutManager(layoutManager);

        itemAdapter = new BeautyItemAdapter(context, R.layout.item_beauty_list, beautyItems);
        itemRecyclerView.setAdapter(itemAdapter);

        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user reach the renderer; the setProgress calls in
                // restoreSelection and onItemClicked just display a level that was read, without
                // writing its truncated int form back.
                if (fromUser) {
                    valueText.setText("" + progress);
                    applyIntensity(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        itemAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Clearing every flag before setting the clicked one keeps at most one item
                // selected, which applyIntensity relies on.
                for (BeautyBean item : beautyItems) {
                    item.setSelected(false);
                }

                beautyItems.get(position).setSelected(true);
                itemAdapter.notifyDataSetChanged();
                onItemClicked(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Sends the slider value to the renderer as a value and max pair; in sticker mode it does
     * nothing.
     */
    private void applyIntensity(int intensity) {

        // 获取被选中的item
        BeautyBean selectedItem = null;
        // The loop keeps the last flagged item; with the single-selection rule kept by the click
        // handler, that is the only one.
        for (BeautyBean item : beautyItems) {
            if (item.isSelected()) {
                selectedItem = item;
            }
        }

        switch (mode) {
            case 0:
            case 1:
                // In skin or shape mode with nothing selected, the move is ignored.
                if (selectedItem != null) {
                    String key = selectedItem.getFilterCode();
                    renderer.setBeautyLevel(key, intensity, intensitySeekBar.getMax());
                }
                break;
            case 2:
                // Filter strength is one value for the active filter, so no selected item is
                // needed.
                renderer.setFilterLevel(intensity, intensitySeekBar.getMax());
                break;
        }
    }

    /**
     * Applies a clicked item: for skin and shape it only moves the slider to that key's stored
     * level, while filters and stickers are switched in the renderer right away.
     */
    private void onItemClicked(int position) {
        BeautyBean item = beautyItems.get(position);
        String key = item.getFilterCode();
        switch (mode) {
            case 0:
            case 1:
                // Same scaling as in restoreSelection, but for the clicked key, so the slider
                // always shows the level of the item it will change.
                int intensity = (int) (Float.valueOf(renderer.getBeautyLevel(beautyItems.get(position).getFilterCode()).toString()) * intensitySeekBar.getMax());
                intensitySeekBar.setProgress(intensity);
                valueText.setText("" + intensity);
                break;
            case 2:
                renderer.onFilterNameSelected(key);
                break;
            case 3:
                // The raw bundle name from stickerBundles and the code with ".bundle" added both
                // go into the Effect; the choice is saved to preferences before the renderer
                // switches to it.
                Effect effect = new Effect(stickerBundles[position], item.getPreviewImg(), key, 4, 1, 0);
                SharedPreferencesTool.saveBeautyEffect(context, stickerBundles[position], item.getPreviewImg(), key);
                renderer.onEffectSelected(effect);
                break;
        }
    }

    /**
     * Each add method appends to the existing list instead of replacing it, so each is meant to
     * run once per instance.
     */
    private void addSkinItems() {
        for (int i = 0; i < skinNames.length; i++) {
            BeautyBean bean = new BeautyBean(skinNames[i], skinIcons[i], skinKeys[i]);
            beautyItems.add(bean);
        }
    }

    private void addShapeItems() {
        for (int i = 0; i < shapeNames.length; i++) {
            BeautyBean bean = new BeautyBean(shapeNames[i], shapeIcons[i], shapeKeys[i]);
            beautyItems.add(bean);
        }
    }

    private void addFilterItems() {
        for (int i = 0; i < filterNames.length; i++) {
            BeautyBean bean = new BeautyBean(filterNames[i], filterIcons[i], filterCodes[i]);
            beautyItems.add(bean);
        }
    }

    private void addStickerItems() {
        for (int i = 0; i < stickerNames.length; i++) {
            // 适配资源文件夹名称,！！！前面需补空字符以处理“取消贴纸”选项
            String bundle = stickerBundles[i];
            // Only the first entry skips the suffix, so its code stays the empty string that
            // restoreSelection treats as no sticker.
            if (i != 0)
                bundle += ".bundle";
            BeautyBean bean = new BeautyBean(stickerNames[i], stickerIcons[i], bundle);
            beautyItems.add(bean);
        }
    }


    /**
     * Returns the view built in initView; it is null until the constructor has run initView.
     */
    public View getView() {
        return rootView;
    }

}
