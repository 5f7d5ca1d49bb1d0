/*
 * Hosts the room creation screen: it places a CreateRoomFragment in the fl_main container with a
 * transparent, light-mode status bar. Each time it resumes, it checks whether the IM SDK has a
 * logged-in user. If not, it logs in with the stored user_id and a signature made for that id. The
 * login result is only logged.
 */
package com.zentetor.zhenxinhua.module_game.create_room;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.fansonlib.utils.StatusBarUtils;
import com.example.fansonlib.utils.log.LogHelper;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.zentetor.zhenxinhua.signature.UserSigGenerator;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseActivity;
import com.zentetor.zhenxinhua.lib_common.utils.FragmentHelper;
import com.zentetor.zhenxinhua.module_game.R;
import com.zentetor.zhenxinhua.module_game.databinding.CreateRoomBinding;
import com.zentetor.zhenxinhua.module_game.create_room.create.CreateRoomFragment;

public class CreateRoomActivity extends MyBaseActivity<CreateRoomBinding> {

    /**
     * Created on demand by getFragment and kept, so the activity holds a single fragment instance.
     */
    private CreateRoomFragment fragment;

    private static final String TAG = CreateRoomActivity.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.game_activity_create_room;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarUtils.setStatusBarLightMode(this);
        // The fragment is added under CreateRoomFragment.TAG, so it can be found again by that tag
        // in the fragment manager.
        FragmentHelper.addFragment(getSupportFragmentManager(),R.id.fl_main, getFragment(),CreateRoomFragment.TAG);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onResume() {
        // The login check runs in onResume, not only once, so a session that was lost while the
        // screen was in the background is restored on return.
        super.onResume();
        // 获取腾讯imSdk 登录状态.
        String imLoginUserId = TIMManager.getInstance().getLoginUser();
        //用来判断用户未成功登录.
        if (TextUtils.isEmpty(imLoginUserId)) {
            //如果imLoginUserId为空,那么就登陆，主要是需要腾讯的登陆签名.
            TUIKitImpl.login(SharedPrefUtils.getInstance().getString("user_id"),
                    UserSigGenerator.genUserSig(SharedPrefUtils.getInstance().getString("user_id")), new IUIKitCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            // Success and failure are only written to the log; neither changes the
                            // screen or retries.
                            LogHelper.getInstance().info("Tencent Login Success");
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            LogHelper.getInstance().error("Tencent Login Failure");
                        }
                    });
        }
    }

    private CreateRoomFragment getFragment() {
        if (fragment == null) {
            fragment = new CreateRoomFragment();
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
