/*
 * Shows each picture path in a grid cell, where an empty string stands for the add-picture slot.
 * That cell loads the add-picture image and hides its close icon, while a real path loads the
 * picture and shows the icon. Taps on the image and on the close icon both go to the item-child
 * click listener.
 */
package com.zentetor.zhenxinhua.module_game.report;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.fansonlib.image.ImageLoader;
import com.zentetor.zhenxinhua.module_game.R;

import java.util.List;

public class PictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public PictureAdapter(@Nullable List<String> data) {
        super(R.layout.game_item_picture, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String pictureUrl) {
        bindPicture(helper, pictureUrl);
    }

    protected void bindPicture(@NonNull BaseViewHolder helper, String pictureUrl) {
        ImageView img = helper.getView(R.id.img);

        helper.setVisible(R.id.iv_close, !TextUtils.isEmpty(pictureUrl))
                .addOnClickListener(R.id.iv_close, R.id.img);

        // The load source is chosen per cell: a drawable resource for the add slot, otherwise the
        // path string.
        ImageLoader.getInstance().load(mContext, img, TextUtils.isEmpty(pictureUrl) ? R.mipmap.dynamic_add_picture :pictureUrl);
    }

}
