/*
 * Draws each head hanger item as a grid cell with its name and image, a mask over items not owned,
 * and a check mark and outlined background on the selected item. The two backgrounds are built on
 * first use and reused for every later row.
 */
package com.zentetor.zhenxinhua.module_goods.head_hanger;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.fansonlib.image.ImageLoader;
import com.example.fansonlib.utils.DensityUtils;
import com.noober.background.drawable.DrawableCreator;
import com.zentetor.zhenxinhua.common_server.bean.HeadHangerBean;
import com.zentetor.zhenxinhua.module_goods.R;

public class HeadHangerAdapter extends BaseQuickAdapter<HeadHangerBean.Item, BaseViewHolder> {

    /**
     * Both drawables stay null until first needed; later binds reuse them instead of building new
     * ones.
     */
    private Drawable selectedBackground;
    private Drawable normalBackground;

    public HeadHangerAdapter() {
        super(R.layout.goods_item_head_hanger);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HeadHangerBean.Item item) {
        bindItem(helper, item);
    }

    /**
     * Every visible part is set on each bind, because rows are recycled and would otherwise keep a
     * previous item's state.
     */
    protected void bindItem(@NonNull BaseViewHolder helper, HeadHangerBean.Item item) {
        helper.setText(R.id.tv_name, item.getName())
                .setVisible(R.id.iv_select, item.isSelect());
        ImageView headView = helper.getView(R.id.iv_head);
        ImageLoader.getInstance().displayImage(mContext, headView, item.getUrl());
        // The mask shows only when is_have is 0, so owned items appear without it.
        helper.setVisible(R.id.v_mask, item.getIs_have() == 0)
                .setVisible(R.id.iv_select, item.isSelect());
        RelativeLayout rl_root = helper.getView(R.id.rl);

        //设置背景
        rl_root.setBackground(item.isSelect() ? createSelectedBackground() : createNormalBackground());
    }

    /**
     * Selected style: 7dp rounded corners, the same fill as the normal background and a 2dp
     * outline, with dp converted through the adapter's context. The normal style below is the same
     * without the outline.
     */
    private Drawable createSelectedBackground() {
        if (null == selectedBackground) {
            selectedBackground = new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtils.dp2px(mContext, 7.0F))
                    .setSolidColor(Color.parseColor("#f8f8f8"))
                    .setStrokeWidth(DensityUtils.dp2px(mContext, 2.0F))
                    .setStrokeColor(Color.parseColor("#33cccc"))
                    .build();
        }
        return selectedBackground;
    }

    private Drawable createNormalBackground() {
        if (null == normalBackground) {
            normalBackground = new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtils.dp2px(mContext, 7.0F))
                    .setSolidColor(Color.parseColor("#f8f8f8"))
                    .build();
        }
        return normalBackground;
    }
}
