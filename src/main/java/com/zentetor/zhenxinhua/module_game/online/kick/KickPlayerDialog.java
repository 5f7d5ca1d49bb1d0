/*
 * Shows the room's players in a list so the user can pick one to kick, and reports the pick when
 * confirm is tapped. The adapter calls onKickSelected as rows are chosen, and the dialog stores
 * that id and name. The confirm click then passes the stored pair to the listener. If confirm is
 * tapped before any row is picked, the listener receives null for both values. The dialog does not
 * dismiss itself on confirm.
 */
package com.zentetor.zhenxinhua.module_game.online.kick;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zentetor.zhenxinhua.common_server.bean.PersonInfoBean;
import com.zentetor.zhenxinhua.module_game.R;

import java.util.List;

/**
 * 说明：选择要踢出的玩家
 */
public class KickPlayerDialog extends Dialog implements KickAdapter.OnKickSelectListener {

    private final KickVoteListener listener;
    private final List<PersonInfoBean.DataBean.UserBean> players;
    /**
     * The most recent pick from the adapter. A later pick overwrites an earlier one, so only the
     * last chosen row is confirmed.
     */
    private String selectedId;
    private String selectedName;

    public KickPlayerDialog(Activity activity, KickVoteListener listener, List<PersonInfoBean.DataBean.UserBean> players) {
        super(activity);
        this.listener = listener;
        this.players = players;
    }

    /**
     * Builds a list entry from an id, a name and an avatar URL, in the user type the adapter
     * shows.
     */
    public static PersonInfoBean.DataBean.UserBean create(String id, String name, String avatarUrl) {
        PersonInfoBean.DataBean.UserBean user = new PersonInfoBean.DataBean.UserBean();
        user.setId(id);
        user.setName(name);
        user.setAvatar_url(avatarUrl);
        return user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_dialog_kick);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // A RecyclerView shows nothing without a layout manager. The default linear one lays out
        // one row per player, top to bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        KickAdapter adapter = new KickAdapter(this);
        recyclerView.setAdapter(adapter);
        // The list given to the constructor goes straight to the adapter when the dialog is
        // created.
        adapter.setNewData(players);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onKickConfirmed(selectedId, selectedName);
            }
        });
    }

    @Override
    public void onKickSelected(String id, String name) {
        selectedId = id;
        selectedName = name;
    }

    public interface KickVoteListener {
        void onKickConfirmed(String userId, String userName);
    }
}
