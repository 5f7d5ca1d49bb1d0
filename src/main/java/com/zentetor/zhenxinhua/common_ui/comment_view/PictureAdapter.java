/*
 * Binds each path of the comment box's picture strip to one cell. An empty path is drawn as the
 * add-picture image with its close button hidden; any other path is loaded as a picture with the
 * close button shown.
 */
package com.zentetor.zhenxinhua.common_ui.comment_view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.fansonlib.image.ImageLoader;
import com.zentetor.zhenxinhua.common_ui.R;

import java.util.List;

public class PictureAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        bindPicture( helper, item);
    }

    public PictureAdapter(@Nullable List<String> data) {
        super( R.layout.dynamic_item_comment_view,data);
    }

    /**
     * 绑定图片
     * */
    protected void bindPicture(@NonNull BaseViewHolder holder, String path){
        ImageView imageView = holder.getView( R.id.img);
        // Registers both the close button and the image as child click views, so CommentView's
        // OnItemChildClickListener receives taps on either, including taps on the add cell's
        // image.
        holder.setVisible( R.id.iv_close,!TextUtils.isEmpty( path)).addOnClickListener( R.id.iv_close,R.id.img);
        ImageLoader.getInstance().loadImage(mContext,imageView,
                TextUtils.isEmpty(path) ? R.mipmap.dynamic_add_picture : path);
    }
}
