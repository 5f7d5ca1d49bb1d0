/*
 * Lists room members as rows with a name, an avatar and a select icon, and keeps at most one user
 * marked for a kick. Each bind redraws the icon from selectedId. A tap swaps the icon on the
 * tapped view and on the view held in selectedView, then reports the user's id and name to the
 * OnKickSelectListener.
 */
package com.zentetor.zhenxinhua.module_game.online.kick;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.fansonlib.image.ImageLoader;
import com.zentetor.zhenxinhua.common_server.bean.PersonInfoBean;
import com.zentetor.zhenxinhua.module_game.R;

public class KickAdapter extends BaseQuickAdapter<PersonInfoBean.DataBean.UserBean, BaseViewHolder> {

    /**
     * Holds the icon that shows the selected user, not a position. Only this view is reset on the
     * next tap.
     */
    private ImageView selectedView = null;
    /** The id of the selected user, so a recycled row shows the icon of the user it now holds. */
    private String selectedId = null;
    private OnKickSelectListener listener;
    @Override
    protected void convert(@NonNull BaseViewHolder holder, PersonInfoBean.DataBean.UserBean user) {
        bindUser(holder, user);
    }

    public KickAdapter(OnKickSelectListener listener){
        // Every row is inflated from game_item_kick, which must hold the tv_name, iv_photo and
        // iv_select views that bindUser looks up.
        super(R.layout.game_item_kick);
        this.listener = listener;

    }


    protected void bindUser(@NonNull BaseViewHolder holder, final PersonInfoBean.DataBean.UserBean user) {
        holder.setText(R.id.tv_name, user.getName());
        ImageLoader.getInstance().displayImage(mContext, holder.getView(R.id.iv_photo), user.getAvatar_url());
        // Comparing ids rather than positions keeps the mark on the right user when rows are
        // recycled. For example, if user A is selected and a view that showed A is rebound to B,
        // that view gets the unselected icon.
        boolean selected = selectedId != null && selectedId.equals(user.getId());
        holder.setImageResource(R.id.iv_select, selected ? R.mipmap.game_ic_kick_selected : R.mipmap.game_ic_kick_unselected);
        if (selected) {
            selectedView = holder.getView(R.id.iv_select);
        }
        // A new listener is set on each bind so it captures the user now shown in this row.
        // Tapping the row that is already selected resets and sets the same icon, and calls the
        // listener again with the same id.
        holder.setOnClickListener(R.id.iv_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedView != null) {
                    selectedView.setImageResource(R.mipmap.game_ic_kick_unselected);
                }
                ((ImageView) v).setImageResource(R.mipmap.game_ic_kick_selected);
                selectedView = (ImageView) v;
                selectedId = user.getId();
                if (listener != null){
                    listener.onKickSelected(user.getId(),user.getName());
                }
            }
        });
    }

    public interface OnKickSelectListener {
        void onKickSelected(String id, String name);
    }
}
