/*
 * Lets the user create a game room: a name typed or picked from server-suggested tags, and a
 * player count kept between 2 and 6. Submitting calls CreateRoomViewModel.createRoom. Its LiveData
 * result triggers joinRoom through JoinRoomViewModel. When the join result arrives, OnlineActivity
 * is started and the host activity finishes. Room name suggestions come from RoomNameViewModel
 * when the view is set up and whenever the refresh button is pressed. The count shown in
 * tvPeopleCount is the value actually sent.
 */
package com.zentetor.zhenxinhua.module_game.create_room.create;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.base.StringUtils;
import com.example.fansonlib.callback.OnSingleClickListener;
import com.example.fansonlib.utils.KeyboardUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.example.fansonlib.widget.recyclerview.MyRecyclerView;
import com.example.fansonlib.widget.recyclerview.RecyclerViewConfig;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.zentetor.zhenxinhua.common_server.bean.CreateRoomBean;
import com.zentetor.zhenxinhua.common_server.bean.GameRoomNameBean;
import com.zentetor.zhenxinhua.common_server.bean.JoinRoomBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmFragment;
import com.zentetor.zhenxinhua.module_game.R;
import com.zentetor.zhenxinhua.module_game.databinding.RoomCreateFragmentBinding;
import com.zentetor.zhenxinhua.module_game.create_room.create.roomname.RoomNameAdapter;
import com.zentetor.zhenxinhua.module_game.create_room.create.roomname.RoomNameViewModel;
import com.zentetor.zhenxinhua.module_game.create_room.join.JoinRoomViewModel;
import com.zentetor.zhenxinhua.module_game.online.OnlineActivity;

public class CreateRoomFragment extends MyBaseVmFragment
        implements RoomNameAdapter.OnNameClickListener {

    /**
     * Used by CreateRoomActivity as the fragment manager tag.
     */
    public final static String TAG = CreateRoomFragment.class.getSimpleName();

    /**
     * Obtained and observed lazily on the first joinRoom call.
     */
    private JoinRoomViewModel joinRoomViewModel;

    // 房间名 recyclerView.
    private MyRecyclerView<GameRoomNameBean.DataBean.ListBean, RoomNameAdapter> recyclerView;
    /**
     * Obtained and observed lazily on the first loadRoomNames call.
     */
    private RoomNameViewModel roomNameViewModel;

    //The number of people.
    private int peopleCount = 6;

    @Override
    protected BaseViewModel createViewModel() {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
        // survives configuration changes.
        return createRoomViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.game_fragment_create_room;
    }

    protected CreateRoomViewModel createRoomViewModel() {
        return ViewModelProviders.of(this).get(CreateRoomViewModel.class);
    }

    @Override
    protected void initContent() {
        ((CreateRoomViewModel) getViewModel()).getLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onRoomCreated((CreateRoomBean.DataBean) o);
            }

            public void onRoomCreated(@Nullable CreateRoomBean.DataBean data) {
                if (data != null) {
                    joinRoom(data.getRoom_id());
                }
            }
        });
    }

    @Override
    protected View createView(View view, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.createView(view, inflater, container, savedInstanceState);

        recyclerView = (MyRecyclerView) findView(R.id.recyclerView);

        ((RoomCreateFragmentBinding) binding).etRoomName.requestFocus();

        return rootView;
    }

    @Override
    protected void initView() {
        super.initView();
        // Suggested names are fetched once when the view is initialized; the refresh button
        // repeats the request.
        loadRoomNames();
    }

    @Override
    protected void initData() {
        super.initData();
        /*
            Close the current page.
         */
        ((RoomCreateFragmentBinding) binding).btnClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                activity.finish();
            }
        });
        /*
            Create room.
         */
        ((RoomCreateFragmentBinding) binding).btnCreateRoom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                submitRoom();
            }
        });

        ((RoomCreateFragmentBinding) binding).btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count stops at 6. For example, pressing add at 5 shows 6, and pressing it
                // again only shows the maximum toast.
                if (peopleCount == 6) {
                    ToastUtils.getInstance()
                            .show(StringUtils.getString(R.string.game_room_people_max_6));
                } else {
                    peopleCount += 1;
                    ((RoomCreateFragmentBinding) binding).tvPeopleCount.setText(String.valueOf(peopleCount));
                }
            }
        });

        ((RoomCreateFragmentBinding) binding).btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count stops at 2. At 2, pressing minus shows the minimum toast and leaves
                // the text unchanged.
                if (peopleCount == 2) {
                    ToastUtils.getInstance()
                            .show(StringUtils.getString(R.string.game_room_people_min_2));
                } else {
                    peopleCount -= 1;
                    ((RoomCreateFragmentBinding) binding).tvPeopleCount.setText(String.valueOf(peopleCount));
                }
            }
        });
        /*
            Get room name.
         */
        ((RoomCreateFragmentBinding) binding).btnRefreshName.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                loadRoomNames();
            }
        });
    }

    private void submitRoom() {
        // An empty name or count text shows the "input completely" toast and sends nothing.
        if (TextUtils.isEmpty(getRoomName())
                || TextUtils.isEmpty(getPeopleText())) {
            ToastUtils.getInstance().show(StringUtils.getString(R.string.please_input_completely));
        } else {
            try {
                // Repeats the 2 to 6 bounds on the parsed text. For example, "1" gives the minimum
                // toast and "7" the maximum toast, and both return before any request.
                if (Integer.parseInt(getPeopleText()) <= 1) {
                    ToastUtils.getInstance()
                            .show(StringUtils.getString(R.string.game_room_people_min_2));
                    return;
                } else if (Integer.parseInt(getPeopleText()) > 6) {
                    ToastUtils.getInstance()
                            .show(StringUtils.getString(R.string.game_room_people_max_6));
                    return;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The loading indicator is shown only when a request is actually sent.
            showLoading();
            ((CreateRoomViewModel) getViewModel()).createRoom(getRoomName(), Integer.parseInt(getPeopleText()));
        }
    }

    private String getRoomName() {
        return ((RoomCreateFragmentBinding) binding).etRoomName.getText().toString().trim();
    }

    private String getPeopleText() {
        // Side effect: peopleCount is resynced from the displayed text, so later add and minus
        // presses start from what is shown.
        peopleCount = Integer.parseInt(((RoomCreateFragmentBinding) binding).tvPeopleCount.getText().toString().trim());
        return ((RoomCreateFragmentBinding) binding).tvPeopleCount.getText().toString().trim();
    }

    private void joinRoom(String roomId) {
        // The view model is obtained and observed only once. Later calls reuse it, so repeated
        // joins don't stack observers and start OnlineActivity more than once.
        if (joinRoomViewModel == null) {
            joinRoomViewModel = (JoinRoomViewModel) obtainViewModel(JoinRoomViewModel.class);
            joinRoomViewModel.getLiveData().observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
                    onRoomJoined((JoinRoomBean.DataBean) o);
                }

                public void onRoomJoined(@Nullable JoinRoomBean.DataBean data) {
                    // A null join result is ignored. Otherwise the room name, room id, group id
                    // and the whole data object are passed to OnlineActivity, and this screen is
                    // closed.
                    if (data != null) {
                        OnlineActivity.start(activity,
                                data.getRoom_name(),
                                data.getRoom_id(),
                                data.getGroup_id(), false, 0,
                                data);
                        activity.finish();
                    }
                }
            });
        }
        // Sent for both the first and later joins; the second argument is passed unchanged to the
        // view model.
        joinRoomViewModel.joinRoom(roomId, 1);
    }

    private void loadRoomNames() {
        // Same lazy pattern as joinRoom: one observer for the whole life of the fragment, however
        // often refresh is pressed.
        if (roomNameViewModel == null) {
            roomNameViewModel =
                    (RoomNameViewModel) obtainViewModel(RoomNameViewModel.class);
            roomNameViewModel.getLiveData().observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
                    onRoomNamesLoaded((GameRoomNameBean.DataBean) o);
                }

                public void onRoomNamesLoaded(@Nullable GameRoomNameBean.DataBean data) {
                    // Null data or an empty list is ignored, so tags already on screen stay as
                    // they are.
                    if (data != null && data.getList() != null && data.getList().size() > 0) {
                        showRoomNames(data);
                    }
                }
            });
        }
        roomNameViewModel.requestRoomName();
    }

    private void showRoomNames(GameRoomNameBean.DataBean data) {
        // Flexbox layout for the room name tags.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.CENTER);
        RecyclerViewConfig config = new RecyclerViewConfig.Builder()
                .setLayoutManager(layoutManager)
                .build();
        // A new adapter is built on every successful load; clicks on a tag call back into
        // onNameClick.
        RoomNameAdapter adapter = new RoomNameAdapter();
        adapter.setListener(this);

        recyclerView.setRvAdapter(adapter, config);
        // Load-more is turned off, so only the one page returned is shown.
        recyclerView.getRvAdapter().setEnableLoadMore(false);
        recyclerView.setList(data.getList());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The keyboard opened for the name field is hidden when the view is destroyed, if the
        // fragment still has its activity.
        if (activity != null) {
            //隐藏软键盘
            KeyboardUtils.hideKeyboard(activity);
        }
    }

    @Override
    public void onNameClick(String roomName) {
        ((RoomCreateFragmentBinding) binding).etRoomName.setText(roomName);
        ((RoomCreateFragmentBinding) binding).etRoomName.setSelection(((RoomCreateFragmentBinding) binding).etRoomName.getText().length());
    }
}
