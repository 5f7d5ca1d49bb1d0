/*
 * Shows the picture grid of the publish screen, where an empty string is the "add picture" tile.
 * An empty item shows a placeholder image and hides its close button. Any other item loads its
 * path and shows the close button.
 */
package com.zentetor.zhenxinhua.module_dynamic.publish;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.fansonlib.image.ImageLoader;
import com.zentetor.zhenxinhua.module_dynamic.R;

import java.util.List;

/**
 * 描述：图片
 *
 */
public class PictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PictureAdapter(@Nullable List<String> data) {
        super(R.layout.dynamic_item_picture, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        bindPicture(helper, item);
    }

    protected void bindPicture(@NonNull BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.img);
        // Click listeners are registered on both the image and the close button, so the host's
        // child-click listener can tell apart tapping the add tile, tapping a picture and removing
        // one.
        helper.setVisible(R.id.iv_close, !TextUtils.isEmpty(item)).addOnClickListener(R.id.iv_close, R.id.img);
        // The placeholder resource is loaded for the add tile; every other item is treated as an
        // image path.
        ImageLoader.getInstance().loadImage(mContext, imageView, TextUtils.isEmpty(item) ? R.mipmap.dynamic_add_picture : item);
    }
}
