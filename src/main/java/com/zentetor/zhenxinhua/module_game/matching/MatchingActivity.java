/*
 * Runs the matchmaking wait screen: it sends a start-matching request on setup, waits for a
 * match-result event on MyRxbus2, then opens OnlineActivity with the matched room, group and
 * players and closes itself. The cancel view model is the activity's main view model, and its live
 * data closes the page once the server confirms a cancel. The matching view model is obtained
 * lazily and only logs success. Cancelling starts from the button or from a failed Tencent IM
 * login in onResume. Bus registration in initView is paired with unregistering in onDestroy, so
 * the match-result subscriber stops getting events after the page is gone.
 */
package com.zentetor.zhenxinhua.module_game.matching;

import android.animation.ObjectAnimator;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.callback.OnSingleClickListener;
import com.example.fansonlib.rxbus.MyRxbus2;
import com.example.fansonlib.rxbus.annotation.Subscribe;
import com.example.fansonlib.utils.StatusBarUtils;
import com.example.fansonlib.utils.log.LogHelper;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.zentetor.zhenxinhua.bean.GameRoomTimBean;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.common_server.bean.JoinRoomBean;
import com.zentetor.zhenxinhua.constant.TIMConstant;
import com.zentetor.zhenxinhua.signature.UserSigGenerator;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmActivity;
import com.zentetor.zhenxinhua.module_game.R;
import com.zentetor.zhenxinhua.module_game.databinding.MatchingActivityBinding;
import com.zentetor.zhenxinhua.module_game.matching.add.MatchingViewModel;
import com.zentetor.zhenxinhua.module_game.matching.del.CancelMatchViewModel;
import com.zentetor.zhenxinhua.module_game.online.OnlineActivity;

import java.util.ArrayList;
import java.util.List;

public class MatchingActivity extends MyBaseVmActivity<BaseViewModel, MatchingActivityBinding> {

    /**
     * Created on the first startMatching call and then reused, so its live-data observer is
     * attached only once however many times matching is requested.
     */
    private MatchingViewModel vm;

    @Override
    protected int getLayoutId() {
        return R.layout.game_activity_matching;
    }

    @Override
    protected BaseViewModel createViewModel() {
        // The cancel view model becomes the base view model, which is why getViewModel() is cast
        // to CancelMatchViewModel in this class.
        return createCancelViewModel();
    }

    protected CancelMatchViewModel createCancelViewModel() {
        return ViewModelProviders.of(this).get(CancelMatchViewModel.class);
    }

    /**
     * Any value set on the cancel live data finishes the page; CancelMatchViewModel sets it only
     * on success, so a failed cancel leaves the page open and shows a toast.
     */
    @Override
    protected void observeViewModel() {
        ((CancelMatchViewModel)getViewModel()).getLiveData().observe(this, new Observer<DataNullBean>() {
            @Override
            public void onChanged(@Nullable DataNullBean s) {
                // 成功取消匹配，关闭页面
                finish();
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtils.setColor(this, Color.TRANSPARENT, null);
        // Registration lets receiveRxMatchResult get RX_MATCH_RESULT events.
        MyRxbus2.getInstance().register(this);
    }

    @Override
    protected void initData() {
        startMatching();
    }

    @Override
    protected void initListener() {
        binding.btnCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The tap only sends the cancel request; the page closes later, from the cancel
                // observer, once the server confirms.
                animateButton(binding.btnCancel);
                cancelMatching();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume: with no IM user logged in, it logs in with the stored user_id
        // and a signature generated from that id, and requests matching again once that login
        // succeeds.
        if(TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {//腾讯登陆
            String id = SharedPrefUtils.getInstance().getString("user_id");
            TUIKitImpl.login(id, UserSigGenerator.genUserSig(id), new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    LogHelper.getInstance().logD("Tencent Login Success");
                    startMatching(); // 登录成功后开启匹配
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    LogHelper.getInstance().logE( "Tencent Login Failure");
                    // 收不到匹配结果的推送：提示并取消匹配
                    ToastUtils.getInstance().showToast(errMsg);
                    cancelMatching();
                }
            });
        }
    }

    /**
     * Rebuilds the pushed player list as JoinRoomBean players, opens OnlineActivity and closes
     * this page.
     */
    @Subscribe(eventTag = TIMConstant.RX_MATCH_RESULT)
    public void receiveRxMatchResult(GameRoomTimBean bean) {
        LogHelper.getInstance().logD("MatchingActivity - 接受到匹配结果的推送");
        //准备参数，过去OnlineActivity
        GameRoomTimBean.DataBean.MatchResultBean matchResult = bean.getData().getMatch_result();
        JoinRoomBean.DataBean dataBean = new JoinRoomBean.DataBean();
        List<JoinRoomBean.DataBean.PlayersBean> list = new ArrayList<>();
        // Copies avatar, frame, name, id and ready state for each player in order, so a push with
        // 3 players yields a 3-item list.
        for (int i = 0;i<matchResult.getPlayers().size();i++){
            JoinRoomBean.DataBean.PlayersBean playersBean = new JoinRoomBean.DataBean.PlayersBean();
            playersBean.setUser_avatar_url(matchResult.getPlayers().get(i).getUser_avatar_url());
            playersBean.setPhoto_frame(matchResult.getPlayers().get(i).getPhoto_frame());
            playersBean.setUser_name(matchResult.getPlayers().get(i).getUser_name());
            playersBean.setUser_id(matchResult.getPlayers().get(i).getUser_id());
            playersBean.setIs_ready(matchResult.getPlayers().get(i).getIs_ready());
            list.add(playersBean);
        }
        dataBean.setPlayers(list);
        // Room and group ids come straight from the match result; the other arguments are fixed
        // values.
        OnlineActivity.start(MatchingActivity.this, "", matchResult.getRoom_id(), matchResult.getGroup_id(),
                true, 1, dataBean);
        // Finishing removes the matching page from the back stack, so leaving the online room does
        // not return here.
        finish();
    }

    private void startMatching() {
        if(vm == null) {
            vm = obtainViewModel(MatchingViewModel.class); // 初始化匹配Api的VM
            vm.getLiveData().observe(this, new Observer<DataNullBean.DataBean>() {
                @Override
                public void onChanged(@Nullable DataNullBean.DataBean bean) {
                    LogHelper.getInstance().logD("MatchingActivity - 成功通知服务器：开启匹配");
                }
            });
        }
        // Sent on each call, even when the view model already exists.
        vm.requestMatch();
    }

    private void cancelMatching() {
        ((CancelMatchViewModel)getViewModel()).requestCancel();
    }

    private void animateButton(Button button) {
        if(button != null) {
            // Both animators run together for 200 ms, shifting the view 16 px down and 8 px right
            // and then back, giving a short nudge on tap.
            ObjectAnimator.ofFloat(button, "translationY", 0f, 16, 0f).setDuration(200).start();
            ObjectAnimator.ofFloat(button, "translationX", 0f, 8, 0f).setDuration(200).start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyRxbus2.getInstance().unRegister(this);
    }
}
