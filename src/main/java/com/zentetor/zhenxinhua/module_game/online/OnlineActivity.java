/*
 * Runs one online game room screen. It reads the room id, chat group id, join and match flags and
 * a player snapshot from its launching intent, then fills six seat slots and opens a real-time
 * voice socket, with playback and microphone set from saved preferences. Room events arrive on the
 * RxBus as GameRoomTimBean messages, and receiveRxSystem switches on their code; most cases
 * rebuild joinRoomData through PlayerMapper and redraw the seats with updatePlayers. Each user
 * action (ready, start, complete punishment, kick, vote, gift, report, quit) goes through a lazily
 * created view model whose LiveData observer updates flags or the UI. The shared flags isJoin,
 * isReady, isPunishing, isOwner and isMatch decide which icon the action button shows and what
 * tapping it does, while the chat area coordinates the keyboard, the emoji panel and the media
 * pickers with the embedded chat fragments.
 */
package com.zentetor.zhenxinhua.module_game.online;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.base.StringUtils;
import com.example.fansonlib.callback.OnSingleClickListener;
import com.example.fansonlib.image.ImageLoader;
import com.example.fansonlib.rxbus.MyRxbus2;
import com.example.fansonlib.rxbus.annotation.Subscribe;
import com.example.fansonlib.rxbus.event.EventThread;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.utils.KeyboardUtils;
import com.example.fansonlib.utils.StatusBarUtils;
import com.example.fansonlib.utils.log.LogHelper;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.example.fansonlib.widget.dialogfragment.base.ConfirmListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.face.Emoji;
import com.tencent.qcloud.tim.uikit.component.face.FaceFragment;
import com.zentetor.qq.QqShareCallback;
import com.zentetor.qq.QqShareHelper;
import com.zentetor.qq.bean.QqShareParams;
import com.zentetor.wxapi.wechatLogin.WechatListener;
import com.zentetor.wxapi.wechatLogin.WechatShareHelper;
import com.zentetor.zhenxinhua.bean.GameRoomTimBean;
import com.zentetor.zhenxinhua.common_mvm.report_type.ReportTypeViewModel;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.common_server.bean.GiftInfoBean;
import com.zentetor.zhenxinhua.common_server.bean.JoinRoomBean;
import com.zentetor.zhenxinhua.common_server.bean.PersonInfoBean;
import com.zentetor.zhenxinhua.common_server.bean.ReportTypeBean;
import com.zentetor.zhenxinhua.common_server.bean.RewardGiftBean;
import com.zentetor.zhenxinhua.common_server.bean.SubjectBean;
import com.zentetor.zhenxinhua.common_ui.HeadHangerView;
import com.zentetor.zhenxinhua.common_ui.dialog.ConfirmDialog;
import com.zentetor.zhenxinhua.common_ui.dialog.report.ReportDialog;
import com.zentetor.zhenxinhua.common_ui.gift.RewardLayout;
import com.zentetor.zhenxinhua.common_ui.gift.anim.GiftAnimations;
import com.zentetor.zhenxinhua.common_ui.gift.anim.GiftNumberAnimator;
import com.zentetor.zhenxinhua.common_ui.gift.bean.GiftItem;
import com.zentetor.zhenxinhua.constant.TIMConstant;
import com.zentetor.zhenxinhua.lib_common.utils.FragmentHelper;
import com.zentetor.zhenxinhua.signature.UserSigGenerator;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmActivity;
import com.zentetor.zhenxinhua.lib_common.impl.ImageLoaderEngine;
import com.zentetor.zhenxinhua.lib_common.keyboard.KeyboardHeightHelper;
import com.zentetor.zhenxinhua.module_game.R;
import com.zentetor.zhenxinhua.module_game.callback.GameActionCallback;
import com.zentetor.zhenxinhua.module_game.databinding.GameActivityBinding;
import com.zentetor.zhenxinhua.module_game.mapper.PlayerMapper;
import com.zentetor.zhenxinhua.module_game.online.abstention_vote.AbstentionVoteViewModel;
import com.zentetor.zhenxinhua.module_game.online.cancel_ready.CancelReadyViewModel;
import com.zentetor.zhenxinhua.module_game.online.complete.CompletePunishViewModel;
import com.zentetor.zhenxinhua.module_game.online.gift_info.GiftInfoViewModel;
import com.zentetor.zhenxinhua.module_game.online.kick.InitiateKickViewModel;
import com.zentetor.zhenxinhua.module_game.online.kick.KickPlayerDialog;
import com.zentetor.zhenxinhua.module_game.online.quit.QuitRoomViewModel;
import com.zentetor.zhenxinhua.module_game.online.ready.PrepareGameViewModel;
import com.zentetor.zhenxinhua.module_game.online.reward_gift.RewardGiftViewModel;
import com.zentetor.zhenxinhua.module_game.online.start.StartGameViewModel;
import com.zentetor.zhenxinhua.module_game.online.vote.VoteKickViewModel;
import com.zentetor.zhenxinhua.module_game.report.ReportActivity;
import com.zentetor.zhenxinhua.module_game.socket.manage.AudioRecordManage;
import com.zentetor.zhenxinhua.module_game.socket.client.WebSocketConnectListener;
import com.zentetor.zhenxinhua.module_game.socket.manage.WebSocketClientManage;
import com.zentetor.zhenxinhua.module_game.socket.manage.AudioTrackManager;
import com.zentetor.zhenxinhua.module_game.socket.pojo.RealTimeVoiceMessage;
import com.zentetor.zhenxinhua.module_game.socket.send.OnAudioRecordListener;
import com.zentetor.zhenxinhua.module_game.socket.send.SenderUtils;
import com.zentetor.zhenxinhua.module_game.subject.SubjectViewModel;
import com.zentetor.zhenxinhua.module_game.view.GameExplainDialog;
import com.zentetor.zhenxinhua.module_game.view.GameResultDialog;
import com.zentetor.zhenxinhua.module_game.view.InviteDialog;
import com.zentetor.zhenxinhua.module_game.view.RotateWheel.WheelHelper;
import com.zentetor.zhenxinhua.module_game.view.SharePanelDialog;
import com.zentetor.zhenxinhua.module_game.view.send_gift.SendGiftDialog;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the chat, emoji, share, kick, wheel and invite listener interfaces, so the fragments
 * and dialogs it creates call straight back into this activity instead of going through separate
 * listener objects.
 */
public class OnlineActivity extends MyBaseVmActivity
        implements FaceFragment.OnEmojiClickListener,
        QqShareCallback, WechatListener, GameActionCallback,
        RoomChatFragment.ChatViewListener, KickPlayerDialog.KickVoteListener,
        WheelHelper.WheelListener, InviteDialog.InviteListener {

    private static final String TAG = OnlineActivity.class.getSimpleName();

    private String roomId; //房间id

    private ChatFuncFragment chatFuncFragment;
    private FaceFragment faceFragment;
    private RoomChatFragment roomChatFragment;
    private SendGiftDialog sendGiftDialog;

    private boolean isPunishing = false; // 是否在惩罚中（完成）
    /**
     * Starts from the is_join extra, but updatePlayers sets it to false once the local user is
     * found in seat 0. It is never set back to true, so a user who becomes owner keeps the start
     * button.
     */
    private boolean isJoin = true; //用户是加入（选择准备/取消准备），还是创建房间者（选择开始游戏）
    /**
     * Filled from the is_match intent extra, which start() stores as true only when the caller
     * passed 1. It controls kick rights, the invite button and which explanation dialog appears.
     */
    private boolean isMatch = false; //用户是匹配(true)还是创建匹配(false)
    /**
     * Recomputed on every updatePlayers call by comparing the seat-0 user id with the stored
     * user_id.
     */
    private boolean isOwner = false; //用户是否是房主
    private boolean isReady = false; //用户是否已经准备
    private boolean isGamePlaying = false; //是否正在游戏中，true=正在游戏，false=不在游戏中
    /**
     * Set before a quit is confirmed. While it is true, a leave or owner-exit event that names the
     * local user is not shown as a forced removal. It stays set if the confirm dialog is closed
     * without quitting.
     */
    private boolean isExiting = false; //是否正在退出中

    private boolean isFacePanelShown = false; //是否点击表情面板
    /**
     * Read only in onKeyboardShow. While true, a keyboard-show event marks the keyboard as shown
     * and moves the chat function bar above it.
     */
    private boolean allowKeyboardAdjust = true;
    private boolean isKeyboardShown = false; //键盘是否显示

    private String inviteContent;
    private JoinRoomBean.DataBean joinRoomData;

    /**
     * Holds the send_time of the newest leave event applied, kept as a numeric string. Older leave
     * events are skipped: with lastSendTime "1700", an event whose send_time is "1650" fails 1700
     * <= 1650, so the seats are left alone. Long.parseLong throws if send_time is not numeric.
     */
    private String lastSendTime = "0"; //最后处理的退出消息的发送时间
    private Long lastVoiceTime = 0L;

    /**
     * QuitRoomViewModel becomes the current view model. observeViewModel and quitRoom both cast
     * getCurrentViewModel() back to it, so this type has to match those casts.
     */
    @Override
    protected BaseViewModel createViewModel() {
        return getQuitRoomViewModel();
    }

    /**
     * Runs when the bus posts tag 1006 and submits an abstention that uses the current
     * kickInitiatorId. That id is set only by an RX_ROOM_VOTE event whose is_vote is 1, so before
     * any such event it is still null.
     */
    @Subscribe(eventTag = 1006)
    public void receiveAbstentionVote() {
        //收到弃权投票事件
        //处理弃权投票
        abstainVote();
    }

    /**
     * Delivered on the main thread for each incoming voice packet. It passes the sender id to
     * markVoiceSender and records the arrival time in milliseconds.
     */
    @Subscribe(eventTag = 1100, threadMode = EventThread.MAIN_THREAD)
    public void receiveVoice(RealTimeVoiceMessage voiceMessage) {
        markVoiceSender(voiceMessage.getSender_id());
        lastVoiceTime = System.currentTimeMillis();
    }

    private void markVoiceSender(String sender_id) {
    }

    /**
     * Marks the game as running, so quit and back show the punishment warning, and shows the
     * result dialog. When the dialog reports it is ready, any wheel still showing is dismissed and
     * a new one is built from the current seats and the punishment position in the message. The
     * rotate music starts, and onWheelFinished later switches to the result track.
     */
    @Subscribe(eventTag = TIMConstant.RX_ROOM_GAME_RESULT)
    public void receiveRxGameResult(final GameRoomTimBean msg) {
        // 游戏结果
        isGamePlaying = true;
        // 显示结果
        GameResultDialog resultDialog = new GameResultDialog(OnlineActivity.this, new GameResultDialog.GameResultListener() {
            @Override
            public void onResultReady() {
                if (rotateWheel != null && rotateWheel.isShowing()) {
                    rotateWheel.dismiss();
                }
                rotateWheel = new WheelHelper(OnlineActivity.this,
                        joinRoomData,
                        msg.getData().getPulishment().getPosition(),
                        OnlineActivity.this);
                rotateWheel.show();
                playRotateMusic();
            }
        });
        resultDialog.show();
    }

    /**
     * Holds the wheel currently on screen, so that a later result can dismiss it before showing a
     * new one.
     */
    private WheelHelper rotateWheel;

    /**
     * Handles every room system event by its code. Several branches replace joinRoomData with a
     * new DataBean that holds only the mapped player list, so any other field from the launch
     * snapshot is dropped from it. inviteContent is copied out in initData and is not affected.
     */
    @Subscribe(eventTag = TIMConstant.RX_ROOM)
    public void receiveRxSystem(final GameRoomTimBean msg) {
        // 系统消息
        switch (msg.getCode()) {
            // Another player joined. PlayerMapper builds the full seat list from the event, so the
            // whole seat row is redrawn rather than a single seat being patched.
            case TIMConstant.RX_ROOM_HAVE_JOIN:
                // 其他玩家进入房间
                joinRoomData = new JoinRoomBean.DataBean();
                joinRoomData.setPlayers(PlayerMapper.fromEnterRoom(msg));
                updatePlayers(joinRoomData);
                break;
            case TIMConstant.RX_ROOM_HAVE_LEAVE:
                // 其他玩家退出房间
                //判断被踢的玩家是否为本人
                if (!isExiting && SharedPrefUtils.getInstance().getString("user_id").equals(msg.getData().getExit().getId())) {
                    //被踢出房间
                    ConfirmDialog.newInstance(getString(R.string.game_system_kick_you_quiz_room))
                            .hideCancel()
                            .setOnConfirmListener(new ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    quitRoom();
                                }
                            })
                            .show(getSupportFragmentManager());
                } else if (Long.parseLong(lastSendTime) <= Long.parseLong(msg.getSend_time())) {
                    lastSendTime = msg.getSend_time();
                    joinRoomData = new JoinRoomBean.DataBean();
                    joinRoomData.setPlayers(PlayerMapper.fromExitRoom(msg));
                    updatePlayers(joinRoomData);
                }
                break;
            case TIMConstant.RX_ROOM_VOTE:
                // 踢人
                if (msg.getData().getDelete().getIs_vote() == 1) {
                    kickInitiatorId = msg.getData().getDelete().getInit_id();
                } else {
                    //判断被踢的玩家是否为本人
                    if (SharedPrefUtils.getInstance().getString("user_id").equals(msg.getData().getDelete().getDel_id())) {
                        ConfirmDialog.newInstance(StringUtils.getString(R.string.game_owner_kick_you))
                                .hideCancel()
                                .setOnConfirmListener(new ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        finish();
                                    }
                                })
                                .show(getSupportFragmentManager());
                    }
                }
                break;
            case TIMConstant.RX_VOTE_RESULT:
                // 踢人投票
                //判断被投票的玩家是否为本人
                if (SharedPrefUtils.getInstance().getString("user_id").equals(msg.getData().getVote_result().getUser_id())) {
                    ConfirmDialog.newInstance(getString(R.string.game_vote_kick_you))
                            .hideCancel()
                            .setOnConfirmListener(new ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    finish();
                                }
                            })
                            .show(getSupportFragmentManager());
                } else {
                    //更新房间玩家信息
                    joinRoomData = new JoinRoomBean.DataBean();
                    joinRoomData.setPlayers(PlayerMapper.fromVoteResult(msg));
                    updatePlayers(joinRoomData);
                }
                break;
            case TIMConstant.RX_PREPARE_STATUS:
                // 准备
                for (int i = 0; i < joinRoomData.getPlayers().size(); i++) {
                    if (msg.getData().getPrepare().getId().equals(joinRoomData.getPlayers().get(i).getUser_id())) {
                        //更新准备人数
                        joinRoomData.getPlayers().get(i).setIs_ready(msg.getData().getPrepare().getIs_ready());
                        ((ImageView) findView(readyViewIds[i - 1])).setVisibility(msg.getData().getPrepare().getIs_ready() == 1 ? View.VISIBLE : View.INVISIBLE);
                        break;
                    }
                }
                break;
            case TIMConstant.RX_SUBJECT:
                // 惩罚开始
                if (SharedPrefUtils.getInstance().getString("user_id").equals(msg.getData().getSubject().getUser_id())) {
                    //替换开始按钮为完成按钮
                    isPunishing = true;
                    ((GameActivityBinding) binding).ivAction.setImageResource(R.mipmap.game_complete);
                }
                break;
            case TIMConstant.RX_COMPLETE:
                // 惩罚完成
                if (SharedPrefUtils.getInstance().getString("user_id").equals(msg.getData().getComplete().getUser_id())) {
                    //替换完成按钮为准备按钮
                    isPunishing = false;
                    isReady = true;
                }
                isGamePlaying = false; //结束游戏
                refreshActionButton(); //刷新操作按钮
                break;
            case TIMConstant.RX_OWNER_EXIT:
                // 房主退出
                //判断退出的房主是否为本人
                if (!isExiting && SharedPrefUtils.getInstance().getString("user_id").equals(msg.getData().getOwner_exit().getUser_id())) {
                    ConfirmDialog.newInstance(getString(R.string.game_system_kick_you_quiz_room))
                            .hideCancel()
                            .setOnConfirmListener(new ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    quitRoom();
                                }
                            })
                            .show(getSupportFragmentManager());
                } else if (msg.getData().getOwner_exit().getIs_match() == 1) {
                    //当前为匹配,转换房主
                    joinRoomData = new JoinRoomBean.DataBean();
                    joinRoomData.setPlayers(PlayerMapper.fromOwnerExit(msg));
                    updatePlayers(joinRoomData);
                } else if (!isOwner) {
                    //本人不为房主，弹出提示，关闭房间
                    ConfirmDialog.newInstance(getString(R.string.game_owner_exit_room_so_game_is_over))
                            .hideCancel()
                            .setOnConfirmListener(new ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    //显示房间已销毁，并退出当前activity
                                    finish();
                                }
                            })
                            .show(getSupportFragmentManager());
                }
                break;
            case TIMConstant.RX_RESET:
                // 全部完成
                isReady = false;
                isGamePlaying = false;
                isPunishing = false;
                //更新房间玩家信息
                joinRoomData = new JoinRoomBean.DataBean();
                joinRoomData.setPlayers(PlayerMapper.fromGameEnd(msg));
                updatePlayers(joinRoomData);
                break;
            case TIMConstant.RX_ROOM_ILLEGAL:
                // Illegal
                //弹出违规提示弹框，点击确定退出activity
                ConfirmDialog.newInstance(getString(R.string.game_room_illegal))
                        .hideCancel()
                        .setOnConfirmListener(new ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }
                        })
                        .show(getSupportFragmentManager());
                break;
            case TIMConstant.RX_ROOM_GIFT:
                // 礼物
                addGiftToList(msg.getData().getGift());
                break;
        }
    }

    /**
     * Name views for the six seats in seat order; index 0 is the owner. updatePlayers reads these,
     * avatarViewIds and headHangers with the same index.
     */
    private int[] nameViewIds = {
            R.id.tv_owner,
            R.id.tv_player1,
            R.id.tv_player2,
            R.id.tv_player3,
            R.id.tv_player4,
            R.id.tv_player5
    };

    private int[] avatarViewIds = {
            R.id.iv_owner,
            R.id.iv_player1,
            R.id.iv_player2,
            R.id.iv_player3,
            R.id.iv_player4,
            R.id.iv_player5
    };

    /**
     * Has five entries, one per non-owner seat, so seat i uses index i - 1.
     */
    private int[] readyViewIds = {
            R.id.iv_player1_ready,
            R.id.iv_player2_ready,
            R.id.iv_player3_ready,
            R.id.iv_player4_ready,
            R.id.iv_player5_ready,
    };

    /**
     * Packs everything the room needs into the intent. The int match flag becomes a boolean (1
     * maps to true, any other value to false). The data argument is cast to Parcelable, so
     * JoinRoomBean.DataBean must implement it or this cast throws ClassCastException.
     */
    public static void start(Activity activity, String roomName, String roomId, String groupId,
                              boolean join, int isMatch, JoinRoomBean.DataBean data) {
        Intent intent = new Intent(activity, OnlineActivity.class);
        intent.putExtra("room_name", roomName);
        intent.putExtra("room_id", roomId);
        intent.putExtra("tencent_group_id", groupId);
        intent.putExtra("is_join", join);
        intent.putExtra("is_match", isMatch == 1);
        intent.putExtra("player_info", (Parcelable) data);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.game_activity_prepare;
    }

    protected QuitRoomViewModel getQuitRoomViewModel() {
        return (QuitRoomViewModel) obtainViewModel(QuitRoomViewModel.class);
    }

    /**
     * A successful quit response hides the loading indicator, routes to the main index page and
     * finishes this screen. quitRoom relies on this observer for both steps.
     */
    @Override
    protected void observeViewModel() {
        ((QuitRoomViewModel) getCurrentViewModel()).getLiveData().observe(this, new Observer<DataNullBean.DataBean>() {
            @Override
            public void onChanged(@Nullable DataNullBean.DataBean data) {
                hideLoading();
                ARouter
                        .getInstance()
                        .build("/main/index")
                        .navigation();
                finish();
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, 0, null);

        // Registers the @Subscribe methods on the bus; onDestroy unregisters them.
        MyRxbus2.getInstance().register(this);

        chatFuncFragment = new ChatFuncFragment();
        FragmentHelper.addFragment(getSupportFragmentManager(), R.id.fl_chat_func, chatFuncFragment);

        // Fills headHangers from avatarViewIds. updatePlayers indexes headHangers, so this has to
        // run before the first updatePlayers call.
        initHeadHangers();
        listenKeyboard(); //监听键盘
        refreshMusicIcon();
        setupGiftList();
    }

    /**
     * Configures how RewardLayout shows gift rows. createView fills a new row. updateView merges a
     * repeat of the same gift, as decided by isSameGift, into an existing row and adds the new
     * count to the running total. animateView plays the entry animation, and createAnimation
     * supplies the exit animation.
     */
    private void setupGiftList() {
        ((GameActivityBinding) binding).rewardLayout.setGiftAdapter(new RewardLayout.GiftAdapter<GiftItem>() {
            @Override
            public View createView(View view, GiftItem gift) {
                ImageView ivUser = (ImageView) view.findViewById(R.id.iv_gift_img);

                ImageView iv_sender_head = (ImageView) view.findViewById(R.id.img_sender);
                ImageView iv_receiver_head = (ImageView) view.findViewById(R.id.img_receiver);

                TextView tv_gift_amount = (TextView) view.findViewById(R.id.tv_gift_amount);
                TextView tv_send = (TextView) view.findViewById(R.id.tv_send);
                TextView tv_receiver = (TextView) view.findViewById(R.id.tv_receiver);
                TextView tv_gift_name = (TextView) view.findViewById(R.id.tv_gift_name);
                TextView tv_reward_type = (TextView) view.findViewById(R.id.tv_reward_type);

                tv_gift_amount.setText("x" + gift.getGiftCount());

                // Seeds the running total with this batch's count, so later merges in updateView
                // add on top of it.
                gift.setTotalCount(gift.getGiftCount());

                ImageLoader.getInstance().displayImage(OnlineActivity.this,
                        ivUser,
                        gift.getGiftImg());

                ImageLoader.getInstance().displayImage(OnlineActivity.this,
                        iv_sender_head,
                        gift.getSendUserImg());

                ImageLoader.getInstance().displayImage(OnlineActivity.this,
                        iv_receiver_head,
                        gift.getReceiveUserImg());

                tv_send.setText(gift.getSendUserName());
                tv_receiver.setText(gift.getReceiveUserName());
                // Items whose type was "reward" get the reward label, and every other type gets
                // the other label; see addGiftToList for how the flag is set.
                tv_reward_type.setText(gift.isReward() ? "打赏" : "diss");

                return view;
            }

            @Override
            public View updateView(View view, GiftItem gift, GiftItem lastGift) {

                ImageView iv_sender_head = (ImageView) view.findViewById(R.id.img_sender);
                ImageView iv_receiver_head = (ImageView) view.findViewById(R.id.img_receiver);
                ImageView ivUser = (ImageView) view.findViewById(R.id.iv_gift_img);

                TextView tv_gift_amount = (TextView) view.findViewById(R.id.tv_gift_amount);

                // Adds this item's count to its stored total. For example, a stored total of 3 and
                // an incoming count of 2 give 5, so the row shows x5 and the total becomes 5 for
                // the next merge.
                int amount = gift.getTotalCount() + gift.getGiftCount();
                tv_gift_amount.setText("x" + amount);

                ImageLoader.getInstance().displayImage(OnlineActivity.this,
                        ivUser,
                        gift.getGiftImg());

                ImageLoader.getInstance().displayImage(OnlineActivity.this,
                        iv_sender_head,
                        gift.getSendUserImg());

                ImageLoader.getInstance().displayImage(OnlineActivity.this,
                        iv_receiver_head,
                        gift.getReceiveUserImg());

                // Pulses the amount text so the new count is noticed.
                new GiftNumberAnimator().start(tv_gift_amount);

                gift.setTotalCount(amount);

                return view;
            }

            @Override
            public void onGiftStart(GiftItem gift) {
            }

            @Override
            public void onGiftEnd(GiftItem gift) {
                Log.e("OnlineGift", "onKickEnd:" + gift.getSendUserId() + "," + gift.getGiftName() + "," + gift.getSendUserName() + "," + gift.getTotalCount());
            }

            // The whole row and the gift icon each get their own entry animation. The amount text
            // is hidden while the icon animates and is shown and pulsed when the icon animation
            // ends.
            @Override
            public void animateView(View giftView) {
                final TextView tv_gift_amount = (TextView) giftView.findViewById(R.id.tv_gift_amount);
                final ImageView iv_gift_img = (ImageView) giftView.findViewById(R.id.iv_gift_img);

                Animation set = GiftAnimations.createInAnimation(OnlineActivity.this);
                final Animation iconSet = GiftAnimations.createInAnimation(OnlineActivity.this);

                // 数字的动画
                final GiftNumberAnimator numberAnimator = new GiftNumberAnimator();

                iconSet.setStartTime(500);
                iconSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        tv_gift_amount.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tv_gift_amount.setVisibility(View.VISIBLE);
                        numberAnimator.start(tv_gift_amount);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                giftView.startAnimation(set);
                iv_gift_img.startAnimation(iconSet);
            }

            @Override
            public AnimationSet createAnimation() {
                return GiftAnimations.createOutAnimation(OnlineActivity.this);
            }

            // Rows merge only when sender, receiver and gift id all match. TextUtils.equals treats
            // two nulls as equal, so items missing the same ids also merge.
            @Override
            public boolean isSameGift(GiftItem gift1, GiftItem gift2) {
                return TextUtils.equals(gift1.getSendUserId(), gift2.getSendUserId()) && TextUtils.equals(gift1.getReceiveUserId(), gift2.getReceiveUserId()) && TextUtils.equals(gift1.getGiftId(), gift2.getGiftId());
            }

            // Returns a clone so the layout can keep its own copy. It returns null if GiftItem
            // does not support cloning.
            @Override
            public GiftItem copyGift(GiftItem gift) {
                GiftItem other = null;
                try {
                    other = (GiftItem) gift.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                return other;
            }
        });
    }

    /**
     * The gift name is passed as an empty string, so rows show images and users but no gift name.
     * The reward flag is true only when the type equals "reward"; a null type throws
     * NullPointerException.
     */
    private void addGiftToList(GameRoomTimBean.DataBean.GiftBean bean) {
        GiftItem giftItem = new GiftItem(
                bean.getUser_id_send(),
                bean.getUser_id_revd(),
                bean.getUser_name_send(),
                bean.getUser_img_send(),
                bean.getUser_name_revd(),
                bean.getUser_img_revd(),
                bean.getGift_id(),
                "",
                bean.getGift_img(),
                bean.getShow_time(),
                bean.getType().equals("reward"));

        giftItem.setGiftCount(bean.getGift_num());

        ((GameActivityBinding) binding).rewardLayout.put(giftItem);
    }

    /**
     * Seat avatar views, built once in the same order as avatarViewIds.
     */
    private List<HeadHangerView> headHangers;

    private void initHeadHangers() {
        if (headHangers == null) {
            headHangers = new ArrayList<>();
            for (int viewId : avatarViewIds) {
                HeadHangerView hangerView = (HeadHangerView) findViewById(viewId);
                headHangers.add(hangerView);
            }
        }
    }

    private void refreshMusicIcon() {
        // The music setting defaults to on when it has never been saved.
        boolean isMusicOn = SharedPrefUtils.getInstance().getBoolean("music_status", true);
        ((GameActivityBinding) binding).ivMusic.setImageResource(isMusicOn ? R.mipmap.game_ic_music : R.mipmap.game_ic_music_no);
    }

    /**
     * Both shows and applies the playback setting. AudioTrackManager is started or stopped here,
     * so any change to game_voice must be followed by this call to take effect.
     */
    private void refreshVoiceIcon() {
        boolean isVoiceOn = SharedPrefUtils.getInstance().getBoolean("game_voice", true);
        ((GameActivityBinding) binding).ivVoice.setImageResource(isVoiceOn ? R.mipmap.game_ic_voice : R.mipmap.game_ic_voice_no);
        if (isVoiceOn) {
            AudioTrackManager.getInstance().start();
        } else {
            AudioTrackManager.getInstance().stop();
        }
    }

    private boolean isMicOn = true;

    /**
     * Flips the microphone based on the stored game_mike value, not on isMicOn. If it is stored as
     * on, recording stops. Otherwise startRecord runs, and its return value is saved, so a failed
     * start leaves the stored state and the icon off.
     */
    private void toggleMic() {
        boolean isOpen;
        if (SharedPrefUtils.getInstance().getBoolean("game_mike", true)) {
            //关闭mic
            AudioRecordManage.getInstance().stopRecord();
            isOpen = false;
        } else {
            isOpen = AudioRecordManage.getInstance().startRecord(new OnAudioRecordListener() {
                @Override
                public void onRecord(byte[] data) {
                    // Each recorded buffer is sent right away with the local user id and this room
                    // id.
                    SenderUtils.getInstance().sendC2cRealTimeVoice(SharedPrefUtils.getInstance().getString("user_id"), roomId, data);
                }
            });
        }
        SharedPrefUtils.getInstance().putBoolean("game_mike", isOpen);
        ((GameActivityBinding) binding).ivMike.setImageResource(isOpen ? R.mipmap.game_ic_mike : R.mipmap.game_ic_mike_no);
    }

    @Override
    protected void initData() {
        // The player_info extra is required: getInvite_content is called on it without a null
        // check.
        if (getIntent() != null) {
            roomId = getIntent().getStringExtra("room_id");
            isJoin = getIntent().getBooleanExtra("is_join", true);
            isMatch = getIntent().getBooleanExtra("is_match", false);
            joinRoomData = getIntent().getParcelableExtra("player_info");
            inviteContent = joinRoomData.getInvite_content();
            String roomName = getIntent().getStringExtra("room_name");
            // The room label is set only when a room name was passed; otherwise the layout's own
            // text stays.
            if (!TextUtils.isEmpty(roomName)) {
                ((GameActivityBinding) binding).tvRoomId.setText(
                        String.format(getString(R.string.game_room_id), roomId, roomName));
            }
            roomChatFragment = RoomChatFragment.newInstance(getIntent().getStringExtra("tencent_group_id"));
            roomChatFragment.setChatViewListener(this);
            roomChatFragment.setGameActionCallback(this);
            FragmentHelper.addFragment(getSupportFragmentManager(), R.id.fl_chat_view, roomChatFragment);
            updatePlayers(joinRoomData);
            // 实时语音的长连接，进入房间时建立
            WebSocketClientManage.getInstance().connect(SharedPrefUtils.getInstance().getString("user_id"), new WebSocketConnectListener() {
                @Override
                public void onConnectSuccess() {
                    LogHelper.getInstance().info("voice socket connected");
                }

                @Override
                public void onConnectClose(int closeCode) {
                    LogHelper.getInstance().info("voice socket closed: " + closeCode);
                }
            });
            // 按设置打开房间语音的播放和麦克风
            AudioTrackManager.getInstance().init();
            refreshVoiceIcon();
            // Inverts the saved mic value before calling toggleMic, because toggleMic flips it
            // again. The net effect is to apply the saved state: saved true is written as false,
            // toggleMic sees false, starts recording, and saves true again if the start worked.
            SharedPrefUtils.getInstance().putBoolean("game_mike", !SharedPrefUtils.getInstance().getBoolean("game_mike", true));
            toggleMic();
        }
        refreshActionButton();
        showGameExplain(); //展示游戏说明
    }

    /**
     * Plays only while music is enabled. Any previous player is released first, so only one track
     * plays at a time, and this track loops until it is replaced, paused or released.
     */
    private void playRotateMusic() {
        if (SharedPrefUtils.getInstance().getBoolean("music_status", true)) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(this, R.raw.game_bg_rotate);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
    }

    /**
     * Same release-then-create steps as playRotateMusic, but the result track plays once.
     */
    private void playResultMusic() {
        if (SharedPrefUtils.getInstance().getBoolean("music_status", true)) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(this, R.raw.game_bg_result);
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                }
            });
            mediaPlayer.start();
        }
    }

    /**
     * Redraws up to six seats from the player list and stores the list as the current
     * joinRoomData. It also passes the data to the chat fragment. The view arrays have six
     * entries, so a list longer than six overflows them. Seat 0 decides ownership: if the local
     * user sits there, they become owner and the action button switches to start.
     */
    private void updatePlayers(JoinRoomBean.DataBean data) {
        if (roomChatFragment != null) {
            roomChatFragment.setRoomData(data);
        }

        this.joinRoomData = data;

        int num = data.getPlayers().size();
        for (int i = 0; i < data.getPlayers().size(); i++) {
            //填充昵称
            ((TextView) findView(nameViewIds[i]))
                    .setText(data.getPlayers().get(i).getUser_name());
            //填充头像
            final String userId = data.getPlayers().get(i).getUser_id();
            // Each seat's click listener keeps that seat's user id; a seat with an empty id
            // ignores taps.
            headHangers.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(userId)) {
                        openUserInfo(userId);
                    }
                }
            });
            headHangers.get(i).setHead(data.getPlayers().get(i).getUser_avatar_url());
            headHangers.get(i).setHeadHanger(data.getPlayers().get(i).getPhoto_frame());
            //如果是房主，显示开始按钮

            if (i == 0) {
                // 房主
                if (SharedPrefUtils.getInstance().getString("user_id").equals(userId)) {
                    isOwner = true;
                    isJoin = false;
                    // Only the owner path refreshes the button here. A user who loses seat 0 keeps
                    // the icon they had until another refresh.
                    refreshActionButton();
                } else {
                    isOwner = false;
                }
            } else {
                //显示准备状态
                ((ImageView) findView(readyViewIds[i - 1]))
                        .setVisibility(
                                data.getPlayers().get(i).getIs_ready() == 1 ? View.VISIBLE : View.INVISIBLE
                        );
            }
        }
        //清空没有数据的填充位
        //清空准备状态
        for (int i = num; i < 6; i++) {
            ((TextView) findView(nameViewIds[i]))
                    .setText("");
            findViewById(avatarViewIds[i]).setClickable(false);
            headHangers.get(i).setHead(R.mipmap.game_default_photo);
            headHangers.get(i).setHeadHanger(0);
            headHangers.get(i).setOnClickListener(null);
            if (i >= 1) {
                findViewById(readyViewIds[i - 1]).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Opens the profile page through the router with request code 10001.
     */
    private void openUserInfo(String userId) {
        ARouter
                .getInstance()
                .build("/person/user_info")
                .withString("user_id", userId)
                .navigation(this, 10001);
    }

    /**
     * The action button picks its behaviour in this order: complete punishment if punishing,
     * otherwise ready or cancel ready for a joiner, otherwise start for the creator.
     * refreshActionButton uses the same priority to choose the icon.
     */
    @Override
    protected void initListener() {
        ((GameActivityBinding) binding).ivAction.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                shakeView(((GameActivityBinding) binding).ivAction);
                if (isPunishing) {
                    //完成惩罚
                    completePunish();
                } else if (isJoin) {
                    //加入房间，准备游戏
                    // 如果ready，那么就是取消准备
                    if (isReady) {
                        //取消准备
                        cancelReady();
                    } else {
                        //准备游戏
                        prepareGame();
                    }
                } else {
                    //创建房间，开始游戏
                    startGame();
                }
            }
        });

        ((GameActivityBinding) binding).ivKick.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                //踢人
                if (!isMatch && !isOwner) {
                    ToastUtils.getInstance().show(getString(R.string.game_owner_can_kick_player));
                } else {
                    List<PersonInfoBean.DataBean.UserBean> otherPlayers = new ArrayList<>();
                    if (joinRoomData.getPlayers() == null) {
                        ToastUtils.getInstance().show(getString(R.string.data_error));
                    } else {
                        for (int i = 0; i < joinRoomData.getPlayers().size(); i++) {
                            // The candidate list skips null entries and the local user, so nobody
                            // can vote to kick themselves.
                            if (joinRoomData.getPlayers().get(i) != null && !SharedPrefUtils.getInstance().getString("user_id").equals(joinRoomData.getPlayers().get(i).getUser_id())) {
                                PersonInfoBean.DataBean.UserBean bean = KickPlayerDialog
                                        .create(joinRoomData.getPlayers().get(i).getUser_id(),
                                                joinRoomData.getPlayers().get(i).getUser_name(),
                                                joinRoomData.getPlayers().get(i).getUser_avatar_url());
                                otherPlayers.add(bean);
                            }
                        }
                        kickDialog = new KickPlayerDialog(OnlineActivity.this, OnlineActivity.this, otherPlayers);
                        kickDialog.show();
                    }
                }
            }
        });

        ((GameActivityBinding) binding).ivReport.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                //举报
                loadReportTypes();
            }
        });

        ((GameActivityBinding) binding).ivInvite.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                //邀请
                InviteDialog dialog = new InviteDialog(OnlineActivity.this, inviteContent, OnlineActivity.this);
                dialog.show();
            }
        });

        ((GameActivityBinding) binding).ivMusic.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                //音乐
                //设置音乐（音效）是否打开标记为false
                if (SharedPrefUtils.getInstance().getBoolean("music_status", true)) {
                    SharedPrefUtils.getInstance().putBoolean("music_status", false);
                    refreshMusicIcon();
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    if (rotateAnimation != null) {
                        rotateAnimation.cancel();
                    }
                } else {
                    SharedPrefUtils.getInstance().putBoolean("music_status", true);
                    refreshMusicIcon();
                }
            }
        });

        ((GameActivityBinding) binding).ivVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //音量
                //设置音量是否打开标记为false
                if (SharedPrefUtils.getInstance().getBoolean("game_voice", true)) {
                    SharedPrefUtils.getInstance().putBoolean("game_voice", false);
                    refreshVoiceIcon();
                } else {
                    SharedPrefUtils.getInstance().putBoolean("game_voice", true);
                    refreshVoiceIcon();
                }
            }
        });

        ((GameActivityBinding) binding).ivMike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toggleMic decides from the stored game_mike preference, not from isMicOn.
                isMicOn = !isMicOn;
                toggleMic();
            }
        });

        ((GameActivityBinding) binding).ivExit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                //退出
                isExiting = true;
                confirmQuit();
            }
        });
    }

    /**
     * Logs in to the instant-messaging SDK on every resume if no user is logged in, so chat works
     * again after the session drops while the app was in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loginTencent();
    }

    private void loginTencent() {
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            String userId = SharedPrefUtils.getInstance().getString("user_id");
            // The user signature is generated on the device from the stored user id.
            String userSig = UserSigGenerator.genUserSig(userId);
            //检测用户是否已经登录，没有登录，则重新登录
            TUIKitImpl.login(userId, userSig, new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    LogHelper.getInstance().info("Tencent Login Success");
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    LogHelper.getInstance().error("Tencent Login Failure");
                }
            });
        }
    }

    /**
     * Both dialog texts lead to the same quitRoom call; isGamePlaying only changes the warning
     * text.
     */
    private void confirmQuit() {
        if (isGamePlaying) {
            ConfirmDialog.newInstance(getString(R.string.game_playing_exit_need_punishment))
                    .setOnConfirmListener(new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            //退出房间，并惩罚
                            quitRoom();
                        }
                    }).show(getSupportFragmentManager());
        } else {
            ConfirmDialog.newInstance(getString(R.string.game_confirm_quiz_room))
                    .setOnConfirmListener(new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            //退出房间
                            quitRoom();
                        }
                    }).show(getSupportFragmentManager());
        }
    }

    private CompletePunishViewModel completePunishViewModel;

    /**
     * Shows loading and sends the completion. The success observer only logs, so the button change
     * comes from the RX_COMPLETE room event, not from this response.
     */
    private void completePunish() {
        showLoading();
        if (completePunishViewModel == null) {
            completePunishViewModel = (CompletePunishViewModel) obtainViewModel(CompletePunishViewModel.class);
            completePunishViewModel.getLiveData().observe(this, new Observer<DataNullBean.DataBean>() {
                @Override
                public void onChanged(@Nullable DataNullBean.DataBean data) {
                    LogHelper.getInstance().info("OnlineActivity - 完成惩罚");
                }
            });
        }
        completePunishViewModel.completePunish();
    }


    /**
     * Picks the icon from isJoin and isReady first. isPunishing then overrides it with the
     * complete icon. The invite button is hidden in match rooms.
     */
    private void refreshActionButton() {
        //根据用户及当前状态设置操作按钮
        if (isJoin) {
            //加入者，显示准备/取消准备
            if (isReady) {
                //已准备，显示取消准备
                ((GameActivityBinding) binding).ivAction.setImageResource(R.mipmap.game_room_cancel);
            } else {
                //未准备，显示准备
                ((GameActivityBinding) binding).ivAction.setImageResource(R.mipmap.game_room_ready);
            }
        } else {
            //创建房间者，显示开始按钮
            ((GameActivityBinding) binding).ivAction.setImageResource(R.mipmap.game_room_start);
        }

        if (isPunishing) {
            ((GameActivityBinding) binding).ivAction.setImageResource(R.mipmap.game_complete);
        }

        if (isMatch) {
            ((GameActivityBinding) binding).ivInvite.setVisibility(View.INVISIBLE);
        } else {
            ((GameActivityBinding) binding).ivInvite.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plays a 200 ms bounce of 16 px down and 8 px right at the same time as tap feedback, then
     * returns the view to its place.
     */
    private void shakeView(ImageView view) {
        if (view != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0f, 16f, 0f).setDuration(200);
            animator.start();

            ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "translationX", 0f, 8f, 0f).setDuration(200);
            animatorX.start();
        }
    }

    private StartGameViewModel startGameViewModel;

    /**
     * Any user can reach this through the action button when isJoin is false. The server
     * broadcasts the game events that follow; the success observer only logs.
     */
    private void startGame() {
        //开始游戏（房主可用）
        if (startGameViewModel == null) {
            startGameViewModel = (StartGameViewModel) obtainViewModel(StartGameViewModel.class);
            startGameViewModel.getLiveData().observe(this, new Observer<DataNullBean.DataBean>() {
                @Override
                public void onChanged(@Nullable DataNullBean.DataBean data) {
                    LogHelper.getInstance().info("OnlineActivity - 开启游戏成功");
                }
            });
        }
        startGameViewModel.startGame(roomId);
    }

    private PrepareGameViewModel prepareGameViewModel;

    /**
     * On success the local user is marked ready and the cancel icon is shown. The seat's ready
     * icon is set by the RX_PREPARE_STATUS broadcast, not here.
     */
    private void prepareGame() {
        //准备游戏
        if (prepareGameViewModel == null) {
            prepareGameViewModel = (PrepareGameViewModel) obtainViewModel(PrepareGameViewModel.class);
            prepareGameViewModel.getLiveData().observe(this, new Observer<DataNullBean.DataBean>() {
                @Override
                public void onChanged(@Nullable DataNullBean.DataBean data) {
                    isReady = true;
                    ((GameActivityBinding) binding).ivAction.setImageResource(R.mipmap.game_room_cancel);
                }
            });
        }
        prepareGameViewModel.prepareGame(roomId);
    }

    private CancelReadyViewModel cancelReadyViewModel;

    /**
     * The reverse of prepareGame: on success isReady clears and the ready icon returns.
     */
    private void cancelReady() {
        //取消准备
        if (cancelReadyViewModel == null) {
            cancelReadyViewModel = (CancelReadyViewModel) obtainViewModel(CancelReadyViewModel.class);
            cancelReadyViewModel.getLiveData().observe(this, new Observer<DataNullBean.DataBean>() {
                @Override
                public void onChanged(@Nullable DataNullBean.DataBean data) {
                    isReady = false; // 对于所有用户，表示未准备
                    ((GameActivityBinding) binding).ivAction.setImageResource(R.mipmap.game_room_ready);
                }
            });
        }
        cancelReadyViewModel.cancelReady(roomId);
    }

    private GiftInfoViewModel giftInfoViewModel;

    /**
     * Each successful load builds a new gift dialog with the current seat snapshot. A null
     * response shows nothing.
     */
    private void showGiftInfo() {
        if (giftInfoViewModel == null) {
            giftInfoViewModel = (GiftInfoViewModel) obtainViewModel(GiftInfoViewModel.class);
            giftInfoViewModel.getLiveData().observe(this, new Observer<GiftInfoBean.DataBean>() {
                @Override
                public void onChanged(@Nullable GiftInfoBean.DataBean data) {
                    if (data != null) {
                        sendGiftDialog = SendGiftDialog.newInstance(data, joinRoomData);
                        sendGiftDialog.setSendListener(new SendGiftDialog.GiftSendListener() {
                            @Override
                            public void onGiftSend(String userId, String giftId, int amount) {
                                rewardGift(userId, giftId, amount);
                            }
                        });
                        sendGiftDialog.show(getSupportFragmentManager());
                    }
                }
            });
        }
        giftInfoViewModel.loadGiftInfo();
    }

    private RewardGiftViewModel rewardGiftViewModel;

    /**
     * After each successful send, the open gift dialog shows the user's updated bean balance from
     * the response.
     */
    private void rewardGift(String userId, String giftId, int amount) {
        if (rewardGiftViewModel == null) {
            rewardGiftViewModel = (RewardGiftViewModel) obtainViewModel(RewardGiftViewModel.class);
            rewardGiftViewModel.getLiveData().observe(this, new Observer<RewardGiftBean.DataBean>() {
                @Override
                public void onChanged(@Nullable RewardGiftBean.DataBean data) {
                    if (data != null && sendGiftDialog != null) {
                        sendGiftDialog.setMyBeanText(data.getBeans());
                    }
                }
            });
        }
        rewardGiftViewModel.rewardGift(userId, giftId, roomId, amount);
    }

    /**
     * Loading is hidden and the screen closed by the quit observer in observeViewModel, not here.
     */
    private void quitRoom() {
        showLoading();
        ((QuitRoomViewModel) getCurrentViewModel()).quitRoom(roomId);
    }

    @Override
    public void onCallback(Object... values) {
        super.onCallback(values);
        // The first value is unboxed as an int, so a caller must pass an Integer first; codes 842
        // to 847 pick the chat action and any other code does nothing.
        switch ((int) values[0]) {
            case 842:
                //表情
                toggleFacePanel();
                break;
            case 843:
                //键盘
                toggleKeyboardPanel();
                break;
            case 844:
                //相册
                requestAlbumPermission();
                break;
            case 845:
                //相机
                requestCameraPermission();
                break;
            case 846:
                //麦克风
                hideFacePanel();
                // The emoji panel is closed before the permission prompt so that voice input mode
                // does not appear with the panel still open.
                requestRecordPermission();
                break;
            case 847:
                //打赏
                onGiftRequest();
                break;
            default:
                break;
        }
    }

    private void onGiftRequest() {
        //打赏礼物列表
        showGiftInfo();
    }

    private Disposable recordPermissionDisposable;

    /**
     * RxPermissions emits a single true only when every listed permission is granted; if any is
     * refused, a toast is shown instead of switching to voice input.
     */
    private void requestRecordPermission() {
        //开启录音
        recordPermissionDisposable = getRxPermissions().request(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                onPermissionResult(aBoolean);
            }

            public void onPermissionResult(Boolean isPermissioned) {
                if (isPermissioned) {
                    toggleVoiceInput();
                } else {
                    ToastUtils.getInstance().show(getString(R.string.permission_denied_cannot_next_step));
                }
            }
        });
    }

    /**
     * The chat fragment switches its input mode and returns the new mode, which the function bar
     * copies so its icon matches.
     */
    private void toggleVoiceInput() {
        try {
            if (chatFuncFragment != null) {
                chatFuncFragment.setVoiceMode(roomChatFragment.toggleInputMode());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private RxPermissions rxPermissions;

    /**
     * Created once and reused, so every permission request goes through the same RxPermissions
     * instance.
     */
    private RxPermissions getRxPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        return rxPermissions;
    }

    private Disposable permissionDisposable;

    /**
     * Needs storage read and camera permission; only when both are granted does the camera open.
     */
    private void requestCameraPermission() {
        //申请相机权限
        permissionDisposable = getRxPermissions().request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                onPermissionResult(aBoolean);
            }

            public void onPermissionResult(Boolean isPermissioned) {
                if (isPermissioned) {
                    launchCamera();
                } else {
                    ToastUtils.getInstance().show(getString(R.string.permission_denied_cannot_next_step));
                }
            }
        });
    }

    private File cameraFile;
    private Uri cameraUri;

    /**
     * The photo goes into the app's internal files folder under the current millisecond time as a
     * .jpg. From API 24 on, the file is shared through the FileProvider authority with read
     * permission granted; older versions pass a plain file URI. Request code 101 is handled in
     * onActivityResult.
     */
    private void launchCamera() {
        try {
            hideFacePanel();
            KeyboardUtils.hideSoftInput(this); //先收起键盘

            //调用system camera，筛选照片
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String storageDir = getApplicationContext().getFilesDir().getAbsolutePath();
            String imageName = String.valueOf(System.currentTimeMillis());
            cameraFile = new File(storageDir + "/" + imageName + ".jpg");
            if (Build.VERSION.SDK_INT >= 24) {
                cameraUri = FileProvider.getUriForFile(this,
                        this.getPackageName() + ".fileprovider",
                        cameraFile);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                cameraUri = Uri.fromFile(cameraFile);
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(cameraIntent, 101);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Asks for the same two permissions as the camera request, because the album picker also
     * offers capture.
     */
    private void requestAlbumPermission() {
        //申请相册权限
        permissionDisposable = getRxPermissions().request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                onPermissionResult(aBoolean);
            }

            public void onPermissionResult(Boolean isPermissioned) {
                if (isPermissioned) {
                    openAlbum();
                } else {
                    ToastUtils.getInstance().show(getString(R.string.permission_denied_cannot_next_step));
                }
            }
        });
    }

    /**
     * Opens the Matisse picker for one image, with in-picker capture through the same FileProvider
     * authority. Request code 100 is handled in onActivityResult.
     */
    private void openAlbum() {
        try {
            hideFacePanel();
            KeyboardUtils.hideSoftInput(this); //先收起键盘
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, this.getPackageName() + ".fileprovider"))
                    .maxSelectable(1)
                    .theme(R.style.Matisse_Dracula)
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(new ImageLoaderEngine())
                    .forResult(100);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Album results need RESULT_OK and a non-null intent; only the first picked path is sent,
        // and an empty path is ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            List<String> urls = Matisse.obtainPathResult(data);
            if (urls.size() > 0 && !TextUtils.isEmpty(urls.get(0))) {
                roomChatFragment.sendImage(urls.get(0));
            }
        }
        // The camera branch does not check the result code. A cancelled capture leaves no file, so
        // the exists() check below is what keeps it from sending an image.
        if (requestCode == 101) {
            //相机拍摄回调
            String picturePath;
            // From API 24 on, the path comes from the File created in launchCamera. Older versions
            // read the encoded path of the file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                picturePath = String.valueOf(cameraFile);
            } else {
                if (cameraUri == null) {
                    picturePath = null;
                } else {
                    picturePath = cameraUri.getEncodedPath();
                }
            }
            Log.d(TAG, "拍照返回图片路径:" + picturePath);
            if (picturePath == null) {
                ToastUtils.getInstance().show(getString(R.string.game_picture_error));
            } else {
                File cameraFile = new File(picturePath);
                if (cameraFile.exists()) {
                    roomChatFragment.sendImage(picturePath);
                }
            }
        }
    }

    /**
     * When opening the emoji panel, the input is focused first and then the keyboard is hidden, so
     * emojis go into the chat field while the panel takes the keyboard's place.
     */
    private void toggleFacePanel() {
        //如果当前为表情输入状态，则切换为文字输入
        if (isFacePanelShown) {
            //当前为表情输入
            //hide the face panel, show text input
            hideFacePanel();
        } else {
            //当前为文字输入
            //show the face panel, hide text input
            roomChatFragment.focusInput();
            KeyboardUtils.hideSoftInput(this);
            showFacePanel();
        }
    }

    /**
     * Acts only while the keyboard is hidden. isKeyboardShown is still false when
     * adjustChatBottomMargin runs here, so the margin stays 8 dp until the keyboard listener
     * reports the real height.
     */
    private void toggleKeyboardPanel() {
        if (!isKeyboardShown) {
            //当前为键盘输入
            //show text input panel
            hideFacePanel();
            KeyboardUtils.showSoftInput(this);
            adjustChatBottomMargin();
        }
    }

    private int keyboardHeight = 0;

    /**
     * With the keyboard up, the bottom margin equals the reported keyboard height, since the
     * dp2px(0) term is 0; otherwise it is 8 dp. For a keyboard of 800 px the function bar sits 800
     * px up. The chat list is then scrolled to the bottom so the latest message stays visible.
     */
    private void adjustChatBottomMargin() {
        int marginBottom = isKeyboardShown ?
                (keyboardHeight - DensityUtils.dp2px(this, 0)) :
                DensityUtils.dp2px(this, 8);
        FrameLayout flChatFunc = (FrameLayout) findView(R.id.fl_chat_func);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) flChatFunc.getLayoutParams();
        lp.bottomMargin = marginBottom;
        flChatFunc.setLayoutParams(lp);
        roomChatFragment.scrollToBottom();
    }

    /**
     * Keeps isKeyboardShown and the function bar margin in step with the real keyboard. The invite
     * button slides out on show and slides back on hide only in created rooms, where it is
     * visible.
     */
    private void listenKeyboard() {
        KeyboardHeightHelper.observe(this, new KeyboardHeightHelper.KeyboardListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                OnlineActivity.this.keyboardHeight = keyboardHeight;
                if (allowKeyboardAdjust) {
                    isKeyboardShown = true;
                    adjustChatBottomMargin();
                }
                animateInviteButton(false);
            }

            @Override
            public void onKeyboardHide(int keyboardHeight) {
                isKeyboardShown = false;
                adjustChatBottomMargin();
                if (!isMatch) {
                    animateInviteButton(true);
                }
            }
        });
    }

    /**
     * Moves the invite button 100 px right to hide it and back to 0 to show it, over 400 ms.
     */
    private void animateInviteButton(boolean show) {
        if (((GameActivityBinding) binding).ivInvite != null) {
            if (show) {
                ObjectAnimator.ofFloat(((GameActivityBinding) binding).ivInvite, "translationX", 100, 0).setDuration(400).start();
            } else {
                ObjectAnimator.ofFloat(((GameActivityBinding) binding).ivInvite, "translationX", 0, 100).setDuration(400).start();
            }
        }
    }

    /**
     * Replaces the panel container with the shared emoji fragment and gives it a fixed height of
     * 220 dp. commitAllowingStateLoss keeps the transaction from throwing if it runs after state
     * is saved.
     */
    private void showFacePanel() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_chat_face, getFaceFragment())
                .commitAllowingStateLoss();

        FrameLayout flChatFace = (FrameLayout) findView(R.id.fl_chat_face);
        flChatFace.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) flChatFace.getLayoutParams();
        lp.height = DensityUtils.dp2px(this, 220);
        flChatFace.setLayoutParams(lp);
        isFacePanelShown = true;
        roomChatFragment.scrollToBottom();
    }

    /**
     * Does nothing when the panel is already hidden, so the many callers need no checks of their
     * own. The height is set to 1 rather than 0, and the function bar's emoji icon is reset as
     * well.
     */
    private void hideFacePanel() {
        if (isFacePanelShown) {
            chatFuncFragment.resetFaceIcon();
            FrameLayout flChatFace = (FrameLayout) findView(R.id.fl_chat_face);
            flChatFace.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) flChatFace.getLayoutParams();
            lp.height = 1;
            flChatFace.setLayoutParams(lp);
            isFacePanelShown = false;
        }
    }

    /**
     * The emoji fragment is created once and reused, with this activity as its listener.
     */
    private FaceFragment getFaceFragment() {
        if (faceFragment == null) {
            faceFragment = new FaceFragment();
            faceFragment.setListener(this);
        }
        return faceFragment;
    }

    /**
     * Counts only touches more than 32 dp above the panel's top edge. Touches just above it, in
     * the input area, keep the panel open.
     */
    private boolean isTouchOutsideFace(MotionEvent event) {
        boolean hasTriggeredHideOperation = false;
        if (isFacePanelShown) {
            FrameLayout flChatFace = (FrameLayout) findView(R.id.fl_chat_face);
            if (event.getRawY() < flChatFace.getTop() - DensityUtils.dp2px(this, 32)) {
                //如果点击聊天面板上方（不包括浮层），隐藏表情面板
                hasTriggeredHideOperation = true;
            }
        }
        return hasTriggeredHideOperation;
    }

    /**
     * Checks every ACTION_DOWN before child views see it: a tap outside the focused view closes
     * the keyboard, and a tap well above the emoji panel closes the panel. The event is always
     * passed on afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //检测键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isKeyboardShown) {
                if (KeyboardHeightHelper.isTouchOutsideView(getCurrentFocus(), ev)) {
                    KeyboardUtils.hideSoftInput(this);
                }
            }
        }
        //检测表情
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchOutsideFace(ev)) {
                hideFacePanel();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The first back press only closes an open emoji panel. Otherwise a confirm dialog is shown,
     * and super is never called, so back never closes the screen without a quit request.
     */
    @Override
    public void onBackPressed() {
        if (!isFacePanelShown) {
            if (isGamePlaying) {
                //游戏中，弹出强制选择惩罚的提示
                ConfirmDialog.newInstance(getString(R.string.game_playing_exit_need_punishment))
                        .setOnConfirmListener(new ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                //退出房间，并惩罚
                                isExiting = true;
                                quitRoom();
                            }
                        }).show(getSupportFragmentManager());
            } else {
                ConfirmDialog.newInstance(getString(R.string.game_confirm_quiz_room))
                        .setOnConfirmListener(new ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                //退出房间
                                isExiting = true;
                                quitRoom();
                            }
                        }).show(getSupportFragmentManager());
            }
        } else {
            hideFacePanel();
        }
    }

    @Override
    public void onEmojiDelete() {
        //删除表情
        roomChatFragment.deleteEmoji();
    }

    @Override
    public void onEmojiClick(Emoji emoji) {
        //插入表情
        roomChatFragment.insertEmoji(emoji);
    }

    @Override
    public void onCustomFaceClick(int index, Emoji emoji) {
    }

    /**
     * The kick dialog reports the chosen user, and a kick request is started for that id.
     */
    @Override
    public void onKickConfirmed(String userId, String userName) {
        //发起踢人
        initiateKick(userId);
    }

    private Disposable disposable;
    private String kickInitiatorId;
    private InitiateKickViewModel initiateKickViewModel;

    /**
     * An empty id means nothing was chosen, and a toast is shown. On success the kick dialog is
     * dismissed; the vote itself runs through later room events.
     */
    private void initiateKick(String userId) {
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.getInstance().show(StringUtils.getString(R.string.game_you_have_not_choose));
        } else {
            if (initiateKickViewModel == null) {
                initiateKickViewModel = (InitiateKickViewModel) obtainViewModel(InitiateKickViewModel.class);
                initiateKickViewModel.getLiveData().observe(this, new Observer<DataNullBean.DataBean>() {
                    @Override
                    public void onChanged(@Nullable DataNullBean.DataBean data) {
                        ToastUtils.getInstance().show("提交踢人请求成功");
                        kickDialog.dismiss();
                    }
                });
            }
            showLoading();
            initiateKickViewModel.initiateKick(userId, roomId);
        }
    }

    private KickPlayerDialog kickDialog;

    /**
     * Called when the wheel stops; the looping rotate track is replaced by the single result
     * track.
     */
    @Override
    public void onWheelFinished() {
        playResultMusic();
    }

    private AbstentionVoteViewModel abstentionVoteViewModel;

    /**
     * Sends an abstention for the vote started by kickInitiatorId in this room.
     */
    private void abstainVote() {
        if (abstentionVoteViewModel == null) {
            abstentionVoteViewModel = (AbstentionVoteViewModel) obtainViewModel(AbstentionVoteViewModel.class);
            abstentionVoteViewModel.getLiveData().observe(this, new Observer<DataNullBean.DataBean>() {
                @Override
                public void onChanged(@Nullable DataNullBean.DataBean data) {
                    LogHelper.getInstance().info("OnlineActivity - 放弃投票成功");
                }
            });
        }
        abstentionVoteViewModel.submitAbstention(roomId, kickInitiatorId);
    }

    private VoteKickViewModel voteKickViewModel;

    /**
     * Sends 1 to support or 0 to oppose the kick started by kickInitiatorId. On success the
     * loading indicator is hidden and the chat fragment's vote countdown is cancelled.
     */
    private void voteKick(int vote) {
        showLoading();
        if (voteKickViewModel == null) {
            voteKickViewModel = (VoteKickViewModel) obtainViewModel(VoteKickViewModel.class);
            voteKickViewModel.getLiveData().observe(this, new Observer<DataNullBean.DataBean>() {
                @Override
                public void onChanged(@Nullable DataNullBean.DataBean data) {
                    hideLoading();
                    ToastUtils.getInstance().show("投票成功");
                    if (roomChatFragment != null) {
                        roomChatFragment.cancelVoteTimer();
                    }
                }
            });
        }
        voteKickViewModel.voteKick(kickInitiatorId, roomId, vote);
    }

    private ReportTypeViewModel reportTypeViewModel;

    /**
     * Fetches report reasons each time; the dialog opens only for a non-null response.
     */
    private void loadReportTypes() {
        showLoading();
        if (reportTypeViewModel == null) {
            reportTypeViewModel = (ReportTypeViewModel) obtainViewModel(ReportTypeViewModel.class);
            reportTypeViewModel.getLiveData().observe(this, new Observer<ReportTypeBean.DataBean>() {
                @Override
                public void onChanged(@Nullable ReportTypeBean.DataBean data) {
                    hideLoading();
                    if (data != null) {
                        showReportDialog(data.getList());
                    }
                }
            });
        }
        reportTypeViewModel.loadReportTypes();
    }

    private ReportDialog reportDialog;

    /**
     * The report dialog is created once and reused, with its reason text updated for each fresh
     * list. The listener is set again each time so it reads the latest list; a position past the
     * list shows an error instead of opening the report screen.
     */
    private void showReportDialog(final List<ReportTypeBean.DataBean.ListBean> reasons) {
        if (reasons != null) {
            //显示举报弹框
            ArrayList<String> strings = new ArrayList<>();
            for (ReportTypeBean.DataBean.ListBean bean : reasons) {
                strings.add(bean.getContent());
            }
            if (reportDialog == null) {
                reportDialog = ReportDialog.newInstance(strings);
            } else {
                reportDialog.setReasons(strings);
            }
            reportDialog.setListener(new ReportDialog.OnReasonSubmitListener() {
                @Override
                public void onReasonSubmitted(int position) {
                    if (reasons.size() <= position) {
                        ToastUtils.getInstance().show(OnlineActivity.this.getString(R.string.game_report_choose_error));
                    } else {
                        reportDialog.dismiss();
                        ReportActivity.start(OnlineActivity.this,
                                reasons.get(position).getId(),
                                reasons.get(position).getContent(),
                                PlayerMapper.toReportData(joinRoomData));
                    }
                }
            });
            reportDialog.show(getSupportFragmentManager());
        }
    }

    /**
     * Pauses music while the screen is not visible. Nothing here resumes it; playback starts again
     * only through the play methods.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    private MediaPlayer mediaPlayer;

    /**
     * Releases everything this screen started: bus subscription, recording, playback, voice
     * socket, media player and pending permission requests.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyRxbus2.getInstance().unRegister(this);
        AudioRecordManage.getInstance().stopRecord();
        AudioTrackManager.getInstance().release();
        WebSocketClientManage.getInstance().release();

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        if (permissionDisposable != null && !permissionDisposable.isDisposed()) {
            permissionDisposable.dispose();
            permissionDisposable = null;
        }

        if (recordPermissionDisposable != null && !recordPermissionDisposable.isDisposed()) {
            recordPermissionDisposable.dispose();
            recordPermissionDisposable = null;
        }

        if (disposable != null && disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private Animation rotateAnimation;

    /**
     * Shows the match or created-room explanation unless its preference flag is set; nothing in
     * this screen writes those flags.
     */
    private void showGameExplain() {
        if (isMatch) {
            if (!SharedPrefUtils.getInstance().getBoolean("is_show_game_explain_match", false)) {
                GameExplainDialog.newInstance(2).show(getSupportFragmentManager());
            }
        } else {
            if (!SharedPrefUtils.getInstance().getBoolean("is_show_game_explain_create", false)) {
                GameExplainDialog.newInstance(3).show(getSupportFragmentManager());
            }
        }
    }

    @Override
    public void onSupportVote() {
        //完全投票同意
        voteKick(1);
    }

    @Override
    public void onOpposeVote() {
        //完全投票不同意
        voteKick(0);
    }

    private SubjectViewModel subjectViewModel;

    /**
     * Requests a punishment subject for the chosen tag in online mode. The success observer only
     * logs, and the resulting punishment arrives as a room event.
     */
    @Override
    public void selectMode(String tag) {
        if (subjectViewModel == null) {
            subjectViewModel = (SubjectViewModel) obtainViewModel(SubjectViewModel.class);
            subjectViewModel.getLiveData().observe(this, new Observer<SubjectBean.DataBean>() {
                @Override
                public void onChanged(@Nullable SubjectBean.DataBean data) {
                    LogHelper.getInstance().info("OnlineActivity - 成功选择惩罚方式");
                }
            });
        }
        subjectViewModel.loadSubject(tag, "online");
    }

    @Override
    public void showSharePanel() {
        //显示第三方分享面板
        final SharePanelDialog shareDialog = new SharePanelDialog(this);
        // Platform 1 shares plain text to QQ, 2 sends a QQ card with title, summary and image, and
        // 3 and 4 share text to WeChat with scene 0 for a chat and 1 for the timeline. The panel
        // closes after any choice, including an unknown one.
        shareDialog.setListener(new SharePanelDialog.SharePanelListener() {
            @Override
            public void onShareChosen(int platform) {
                switch (platform) {
                    case 1:
                        QqShareHelper.getInstance().shareText(OnlineActivity.this, inviteContent);
                        break;
                    case 2:
                        QqShareParams qqParams = new QqShareParams();
                        qqParams.setSummary(inviteContent);
                        qqParams.setTitle("奇葩真心话大冒险");
                        qqParams.setImageUrl("http://img.example/avatar/share_icon.png");
                        QqShareHelper.getInstance().share(OnlineActivity.this, 1, qqParams, OnlineActivity.this);
                        break;
                    case 3:
                        //wx_session
                        WechatShareHelper.getInstance(OnlineActivity.this).shareText(inviteContent, 0, OnlineActivity.this);
                        break;
                    case 4:
                        //wx_timeline
                        WechatShareHelper.getInstance(OnlineActivity.this).shareText(inviteContent, 1, OnlineActivity.this);
                        break;
                    default:
                        break;
                }
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
    }

    @Override
    public void onShareInfo(String name, String desc, String imageUrl, String typeName) {

    }

    @Override
    public void onShareSuccess() {

    }

    /**
     * Both share callbacks that carry text show it as a toast.
     */
    @Override
    public void showToast(String message) {
        ToastUtils.getInstance().show(message);
    }

    @Override
    public void onShareCancel() {

    }

    @Override
    public void showMessage(String message) {
        ToastUtils.getInstance().show(message);
    }
}
