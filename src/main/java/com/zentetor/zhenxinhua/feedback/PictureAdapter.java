/*
 * Binds each entry of the feedback picture grid. An empty string draws the add icon and hides the
 * delete button; any other string is loaded as an image path. Clicks on both the image and the
 * delete button go to the activity's onItemChildClick.
 */
package com.zentetor.zhenxinhua.feedback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.fansonlib.image.ImageLoader;
import com.zentetor.zhenxinhua.module_person.R;

import java.util.List;

public class PictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PictureAdapter(@Nullable List data) {
        super(R.layout.person_item_picture, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        bindItem(helper, item);
    }

    protected void bindItem(@NonNull BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.img);
        // The delete button shows only on real pictures, so the add tile cannot be removed.
        helper.setVisible(R.id.iv_close, !TextUtils.isEmpty(item))
                .addOnClickListener(R.id.iv_close, R.id.img);
        ImageLoader.getInstance().loadImage(mContext, imageView, TextUtils.isEmpty(item) ? Integer.valueOf(R.mipmap.dynamic_add_picture) : item);
    }
}
