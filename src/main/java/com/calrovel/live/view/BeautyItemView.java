/*
 * Builds one beauty-settings panel for a single category: skin, face shape, filter or sticker. The
 * constructor fills beautyItems from that category's index-aligned name, icon and code arrays. It
 * then inflates a horizontal item list with a seek bar and reads the current state back from
 * FUManager to mark the selected item and set the bar. Tapping an item changes the selection and
 * then, by category, moves the bar to that item's stored level, switches the filter or loads a
 * sticker bundle. Dragging the bar pushes a level into FUManager for the selected item or for the
 * filter.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.faceunity.FUManager;
import com.calrovel.live.R;
import com.calrovel.live.adapter.BeautyItemAdapter;
import com.calrovel.live.model.BeautyBean;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class BeautyItemView {

    private TextView valueText;
    private TextView maskTipText;
    private SeekBar seekBar;
    private RecyclerView recyclerView;
    /**
     * Backs the adapter directly, so selection flags set on these beans show up after
     * notifyDataSetChanged().
     */
    private List<BeautyBean> beautyItems = new ArrayList<>();
    private BeautyItemAdapter adapter;
    // 0：磨皮，1：美型，2：滤镜，3：贴纸
    private int category;
    /**
     * Shared instance from FUManager.getInstance; every read and write of beauty state in this
     * class goes through it or through FUManager statics.
     */
    FUManager faceManager;
    View rootView;
    Context context;

    //磨皮项
    String[] skinNames = {"磨皮", "美白", "红润", "亮眼", "美牙"};
    /**
     * Keys line up with skinNames and skinIcons by index. Each key becomes an item's filter code
     * and is sent to setBeautyLevel.
     */
    String[] skinParamKeys = {"blur_level", "color_level", "red_level", "eye_bright", "tooth_whiten"};
    int[] skinIcons = {R.drawable.beauty_smooth, R.drawable.beauty_white, R.drawable.beauty_pink,
            R.drawable.beauty_eye, R.drawable.beauty_tooth};


    //美型项
    String[] faceNames = {"大眼", "瘦脸", "下巴", "鼻子", "额头", "嘴型"};
    String[] faceParamKeys = {"eye_enlarging", "cheek_thinning", "intensity_chin", "intensity_nose",
            "intensity_forehead", "intensity_mouth"};
    int[] faceIcons = {R.drawable.beauty_big_eye, R.drawable.beauty_small_face, R.drawable.beauty_small_jaw,
   R.drawable.beauty_small_norse, R.drawable.beauty_front, R.drawable.beauty_small_mouth};


    //滤镜项
    String[] filterNames = {"美白", "自然", "幸运色", "银灰色", "克鲁兹", "棕黄色", "朦胧", "香港", "樱花", "深林",
            "甜蜜", "银", "粉红", "露水", "珍珠", "罗雷", "柯达", "混凝土", "干色", "富士山", "深红色", "慢热",
            "电气", "三角洲", "初始色", "淡雅",
            "粉嫩", "清新", "红润", "暖色", "温暖", "阳光", "红茶", "白-高", "宝丽来", "青色", "秋", "阿宝色",
            "HDR", "黑白色", "冷色", "日系"};

    /**
     * Codes line up with filterNames and filterIcons by index. Each code is compared with
     * FUManager.getFilterName() and passed to onFilterNameSelected() on selection.
     */
    String[] filterCodes = {"shuinen", "ziran", "lucky", "keylime", "cruz", "boardwalk", "cloud", "hongkong", "sakura", "forest","sweet",
            "silver", "pink", "dew", "pearl", "rollei", "kodak", "concrete", "dry", "fuji","crimson",
            "slowlived", "electric", "delta", "origin", "danya", "fennen", "qingxin", "hongrun","tokyo",
            "warm", "sunshine", "red tea", "white level", "polaroid", "cyan", "autumn", "abao","HDR",
            "blackwhite", "cold", "Japanese"};

    /**
     * Must have at least as many entries as filterNames, because addFilterItems indexes it up to
     * that array's length.
     */
    int[] filterIcons = {R.drawable.refreshing, R.drawable.ziran, R.drawable.lucky, R.drawable.keylime,R.drawable.cruz,
            R.drawable.boardwalk, R.drawable.cloud, R.drawable.hongkong, R.drawable.sakura, R.drawable.forest,
            R.drawable.sweet, R.drawable.silver,R.drawable.pink, R.drawable.dew,R.drawable.pearl,
            R.drawable.rollei, R.drawable.kodak,R.drawable.concrete, R.drawable.dry,R.drawable.fuji,
            R.drawable.crimson, R.drawable.slowlived,R.drawable.electric, R.drawable.delta,R.drawable.refreshing,R.drawable.danya,R.drawable.fennen,
            R.drawable.qingxin,R.drawable.hongrun, R.drawable.tokyo,R.drawable.warm, R.drawable.sunshine,
            R.drawable.red_tea, R.drawable.white_level, R.drawable.polaroid,  R.drawable.cyan,R.drawable.autumn,
            R.drawable.abao,R.drawable.hdr,R.drawable.blackwhite,R.drawable.cold, R.drawable.japanese};


    //贴纸项
    String[] stickerNames = {"关闭", "白猫", "小啾啾", "兔子", "草莓", "翅膀", "雪人", "圣诞", "彩虹皇冠", "皇冠", "饭团",
            "哪吒","粉发带","兔子萝卜","海军", "黄菠萝",
            "钻石皇冠","黄鱼", "蓝蝴蝶", "棱角", "小脑斧", "青蛙",
            "公举冠","七夕织女","龙","头花","星鹿","樱桃猫","玉兔","织女"};
    /**
     * Index-aligned with stickerNames and stickerIcons. Every entry except the first gets a
     * .bundle suffix in addStickerItems.
     */
    String[] stickerFiles = {"",  "baimao_lm_fu","baozi_lm_fu","caituzi_zh_fu", "caomei_lm_fu", "chibang_lm_fu", "chri1", "chri2",
            "ColorCrown", "Crown", "fantuan_lm_fu", "fashi","fense_lm_fu", "fu_zh_tuzisha","haijun_lm_fu", "hboluo_zh_fu",
            "huangguang_ztt_fu", "huangyu_lm_fu","lhudie_zh_fu", "ljiao_zh_fu","newy1", "nuqwa_zh_fu",
            "PrincessCrown", "qxzhinv_zh_fu","shucha_zh_fu", "touhua_ztt_fu", "xinglu_ztt_fu","yingtaomao_ztt_fu",
            "yutuzi", "zhinv_ztt_fu"};
    int[] stickerIcons = {R.drawable.beauty_close, R.drawable.baimao_lm_fu,R.drawable.baozi_lm_fu,R.drawable.caituzi_zh_fu,
          R.drawable.caomei_lm_fu, R.drawable.chibang_lm_fu, R.drawable.chri1,R.drawable.chri2,
            R.drawable.colorcrown,R.drawable.crown, R.drawable.fantuan_lm_fu,R.drawable.fashi,
            R.drawable.fense_lm_fu,R.drawable.fu_zh_tuzisha,R.drawable.haijun_lm_fu,R.drawable.hboluo_zh_fu,
            R.drawable.huangguang_ztt_fu,R.drawable.huangyu_lm_fu,R.drawable.lhudie_zh_fu,R.drawable.ljiao_zh_fu,
            R.drawable.newy1,R.drawable.nuqwa_zh_fu,R.drawable.princesscrown,R.drawable.qxzhinv_zh_fu,
            R.drawable.shucha_zh_fu,R.drawable.touhua_ztt_fu,R.drawable.xinglu_ztt_fu, R.drawable.yingtaomao_ztt_fu,
            R.drawable.yutuzi,R.drawable.zhinv_ztt_fu};




    /**
     * Order matters: items must exist before the adapter is built on them, and restoreSelection
     * needs the seek bar, value text and adapter that initView creates.
     */
    public BeautyItemView(Context context, int category) {
        this.context = context;
        this.category = category;
        faceManager = FUManager.getInstance(context);
        initItems();
        initView(context);
        restoreSelection();
    }

    /**
     * 根据当前美颜状态同步选中项和进度。
     */
    private void restoreSelection() {
        switch (category) {
            case 0:
            case 1:
                // Categories 0 and 1 start with the first item selected, so the bar shows that
                // item's stored level scaled to the bar. For example, a level of 0.7 with a max of
                // 100 gives 70.
                int currentProgress = (int) (Float.valueOf(faceManager.getBeautyLevel(beautyItems.get(0).getFilterCode()).toString()) * seekBar.getMax());
                seekBar.setProgress(currentProgress);
                valueText.setText("" + currentProgress);
                break;
            case 2:
                String currentFilter = faceManager.getFilterName();
                // Any item whose code equals the current filter name is marked; if none matches,
                // no item is selected.
                for (BeautyBean item : beautyItems) {
                    if (item.getFilterCode().equals(currentFilter))
                        item.setSelected(true);
                }
                float intensity = faceManager.getFilterLevel();
                adapter.notifyDataSetChanged();
                // Filter intensity is scaled the same way, e.g. 0.5 × 100 = 50. It does not depend
                // on which item is selected.
                int value = (int) (intensity * seekBar.getMax());
                seekBar.setProgress(value);
                valueText.setText("" + value);
                break;
            case 3:
                String currentSticker = FUManager.c;
                // If FUManager.c is empty, the first item is marked. Otherwise each item whose
                // code equals it is marked, and none is marked if nothing matches.
                if (!TextUtils.isEmpty(currentSticker)) {
                    for (BeautyBean item : beautyItems) {
                        if (item.getFilterCode().equals(currentSticker))
                            item.setSelected(true);
                    }
                } else {
                    beautyItems.get(0).setSelected(true);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Only categories 0 and 1 preselect an item here; filters and stickers get their selection
     * from restoreSelection. Any other category leaves the list empty.
     */
    private void initItems() {
        switch (category) {
            case 0:
                addSkinItems();
                beautyItems.get(0).setSelected(true);
                break;
            case 1:
                addFaceItems();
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
        rootView = LayoutInflater.from(context).inflate(R.layout.beauty_item, null);
        seekBar = rootView.findViewById(R.id.sb_seekbar);
        valueText = rootView.findViewById(R.id.tv_value);
        recyclerView = rootView.findViewById(R.id.rv_beauty_item);
        maskTipText = rootView.findViewById(R.id.tv_mask_tip);
        // The sticker category has no level to adjust, so only the tip text is shown and the bar
        // and value are hidden.
        if (category == 3) {
            maskTipText.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.GONE);
            valueText.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BeautyItemAdapter(context, R.layout.item_beauty_list, beautyItems);
        recyclerView.setAdapter(adapter);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags apply a level. setProgress calls made by this class report
                // fromUser as false, so they only move the bar.
                if (fromUser) {
                    valueText.setText("" + progress);
                    applyLevel(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // Single selection: every flag is cleared before the tapped item is set. The list
                // is then redrawn and the category action runs.
                for (BeautyBean bean : beautyItems) {
                    bean.setSelected(false);
                }
                BeautyBean item = beautyItems.get(i);
                item.setSelected(true);
                adapter.notifyDataSetChanged();
                onItemSelected(i);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });
    }


    /**
     * Applies a bar value from 0 to the bar's max; FUManager receives both the value and
     * seekBar.getMax().
     */
    private void applyLevel(int level) {
        BeautyBean selectedItem = null;
        // Keeps the last selected bean found. With single selection that is the tapped one, and it
        // stays null when nothing is selected.
        for (BeautyBean item : beautyItems) {
            if (item.isSelected())
                selectedItem = item;
        }
        switch (category) {
            case 0:
            case 1:
                if (selectedItem != null) {
                    String filterCode = selectedItem.getFilterCode();
                    // Skin and face levels are stored per item code, so nothing is written when no
                    // item is selected.
                    faceManager.setBeautyLevel(filterCode, level, seekBar.getMax());
                }
                break;
            case 2:
                // The filter level is written whatever the selection is; sticker and other
                // categories ignore the bar.
                faceManager.setFilterLevel(level, seekBar.getMax());
                break;
            default:
                break;
        }
    }

    /**
     * For categories 0 and 1 a tap writes no setting. It only loads that item's stored level into
     * the bar and value text, scaled as in restoreSelection.
     */
    private void onItemSelected(int position) {
        String filterCode = beautyItems.get(position).getFilterCode();
        switch (category) {
            case 0:
            case 1:
                int currentProgress = (int) (Float.valueOf(faceManager.getBeautyLevel(beautyItems.get(position).getFilterCode()).toString()) * seekBar.getMax());
                seekBar.setProgress(currentProgress);
                valueText.setText("" + currentProgress);
                break;
            case 2:
                faceManager.onFilterNameSelected(filterCode);
                break;
            case 3:
                // Stickers switch as soon as they are tapped, and there is no level to restore.
                faceManager.setStickerBundle(filterCode);
                break;
            default:
                break;
        }
    }

    /**
     * Each builder walks the name array and takes the icon and code at the same index, so a
     * category's three arrays must stay aligned.
     */
    private void addSkinItems() {
        BeautyBean item;
        for (int i = 0; i < skinNames.length; i++) {
            item = new BeautyBean(skinNames[i], skinIcons[i], skinParamKeys[i]);
            beautyItems.add(item);
        }
    }

    private void addFaceItems() {
        BeautyBean item;
        for (int i = 0; i < faceNames.length; i++) {
            item = new BeautyBean(faceNames[i], faceIcons[i], faceParamKeys[i]);
            beautyItems.add(item);
        }
    }

    private void addFilterItems() {
        BeautyBean item;
        for (int i = 0; i < filterNames.length; i++) {
            item = new BeautyBean(filterNames[i], filterIcons[i], filterCodes[i]);
            beautyItems.add(item);
        }
    }

    private void addStickerItems() {
        BeautyBean item;
        for (int i = 0; i < stickerNames.length; i++) {
            String item_name=stickerFiles[i];
            // Index 0 keeps its stickerFiles entry as is. Every other file name gets .bundle
            // appended, e.g. baimao_lm_fu becomes baimao_lm_fu.bundle.
            if (i!=0)  item_name+=".bundle";

            item = new BeautyBean(stickerNames[i], stickerIcons[i], item_name);
            beautyItems.add(item);
        }
    }


    /**
     * Returns the view inflated in initView, with the list, bar and listeners already wired.
     */
    public View getRootView() {
        return rootView;
    }
}
