/*
 * Binds each sign-in reward as an image plus a coloured label. SignInInfoDialog supplies the items
 * through setNewData and sets the item click listener.
 */
package com.zentetor.zhenxinhua.module_dynamic.sign_in;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.fansonlib.image.ImageLoader;
import com.example.fansonlib.utils.SpannableStringUtils;
import com.zentetor.zhenxinhua.common_server.bean.SignInInfoBean;
import com.zentetor.zhenxinhua.module_dynamic.R;

/**
 * 描述：签到活动信息
 *
 */
public class SignInInfoAdapter extends BaseQuickAdapter<SignInInfoBean.DataBean.ListBean, BaseViewHolder> {

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SignInInfoBean.DataBean.ListBean item) {
        bindItem(helper, item);
    }

    public SignInInfoAdapter() {
        super(R.layout.dynamic_item_sign);
    }

    protected void bindItem(@NonNull BaseViewHolder helper, SignInInfoBean.DataBean.ListBean item) {
        ImageView imageView = helper.getView(R.id.img);
        ImageLoader.getInstance().loadImage(mContext, imageView, item.getImg_url());
        // The label is the name followed by "x" and the count, but only when the count is above
        // zero. For example, num 3 adds "x3" after the name and num 0 adds nothing. The name and
        // the suffix are given separate colours.
        SpannableStringBuilder builder = SpannableStringUtils.getBuilder(item.getName())
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.font_2))
                .append(item.getNum() > 0 ? "x" + item.getNum() : "")
                .setForegroundColor(Color.parseColor("#33cccc"))
                .create();
        helper.setText(R.id.tv_name_num, builder);
    }
}
