/*
 * Shows a conversation in the IM kit's ChatLayout and adds a title-bar menu for opening the
 * partner's profile or reporting them. initView reads the ChatInfo from the arguments and, when
 * one is present, sets up the layout, title bar, avatar clicks and input options. Report types
 * load lazily. The first report tap asks ReportTypeViewModel to load them, and the observer
 * registered in initContent stores the list and opens the dialog. Later taps reuse the stored
 * list. Picking a reason routes to the report screen with the chat id and the chosen type.
 */
package com.zentetor.zhenxinhua.chat.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.zentetor.zhenxinhua.common_mvm.report_type.ReportTypeViewModel;
import com.zentetor.zhenxinhua.common_server.bean.ReportTypeBean;
import com.zentetor.zhenxinhua.common_ui.dialog.report.ReportDialog;
import com.zentetor.zhenxinhua.im.ChatUtils;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmFragment;
import com.zentetor.zhenxinhua.tencent_im.R;
import com.zentetor.zhenxinhua.tencent_im.databinding.FragmentChatBinding;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends MyBaseVmFragment {
    private TitleBarLayout titleBar;
    private ChatInfo chatInfo;
    private ChatMoreMenu popupMenu;
    /**
     * Null until the first non-null result reaches the observer. onReportClick uses this null
     * check to choose between loading and showing the dialog.
     */
    private List<ReportTypeBean.DataBean.ListBean> reportTypes;
    private ReportDialog reportDialog;

    @Override
    protected BaseViewModel createViewModel() {
        // The fragment's view model is the report-type one. Every getViewModel call below casts
        // back to ReportTypeViewModel.
        return createReportTypeViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void initView() {
        super.initView();
        Bundle bundle = getArguments();
        if (bundle != null){
            chatInfo = (ChatInfo) bundle.getSerializable("chat_info");
            if (chatInfo != null){
                initChatView();
            }
        }
    }

    /**
     * Runs only after a ChatInfo was found, so every listener registered here can use chatInfo
     * without a null check.
     */
    private void initChatView(){
        ((FragmentChatBinding) binding).chatLayout.initDefault();

        ChatUtils.initChat(getActivity(), ((FragmentChatBinding) binding).chatLayout);
        ((FragmentChatBinding) binding).chatLayout.setChatInfo(chatInfo);

        titleBar = ((FragmentChatBinding) binding).chatLayout.getTitleBar();
        titleBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        titleBar.getLeftIcon().setColorFilter(Color.parseColor("#999999"));
        titleBar.setRightIcon(R.drawable.ic_more);
        titleBar.getMiddleTitle().setTextSize(DensityUtils.sp2px(activity, 7f));
        titleBar.getMiddleTitle().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        titleBar.getMiddleTitle().setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });

        ((FragmentChatBinding) binding).chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                ((FragmentChatBinding) binding).chatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // Avatar clicks on messages without an underlying TIMMessage are ignored.
                if (null == messageInfo || null == messageInfo.getTIMMessage()) {
                    return;
                }
                // Your own avatar opens the profile for the user id in shared preferences. Any
                // other avatar opens the partner's id. Both use request code 10001.
                if (messageInfo.isSelf()){
                    ARouter.getInstance().build("/person/user_info")
                            .withString("user_id", SharedPrefUtils.getInstance().get("user_id"))
                            .navigation(activity,10001);
                }else {
                    ARouter.getInstance().build("/person/user_info")
                            .withString("user_id", chatInfo.getId())
                            .navigation(activity,10001);
                }
            }
        });

        InputLayout inputLayout = ((FragmentChatBinding) binding).chatLayout.getInputLayout();
        // Video recording and file sending are switched off, so the input bar offers neither
        // action.
        inputLayout.disableVideoRecordAction(true);
        inputLayout.disableSendFileAction(true);
    }

    private void showMoreMenu() {
        // The menu is built once and reused. Its listener is replaced on each open and captures
        // the current state.
        if (popupMenu == null) {
            popupMenu = new ChatMoreMenu(activity);
        }
        popupMenu.setListener(new ChatMoreMenu.OnMenuClickListener() {
            @Override
            public void onUserInfoClick() {
                openUserInfo();
            }

            @Override
            public void onReportClick() {
                // With no types yet, the tap only starts the load, and the dialog opens later from
                // the observer in initContent. The menu is dismissed either way, without waiting
                // for the data.
                if (reportTypes == null){
                    ((ReportTypeViewModel)getViewModel()).loadReportTypes();
                }else {
                    showReportDialog();
                }
                popupMenu.dismiss();
            }
        });
        popupMenu.show(titleBar.getRightIcon());
    }

    private void openUserInfo() {
        String id = chatInfo.getId();
        // A null or empty partner id skips navigation.
        if (!TextUtils.isEmpty(id)) {
            ARouter.getInstance().build("/person/user_info")
                    .withString("user_id", id)
                    .navigation(activity,10001);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice message still playing once the fragment leaves the foreground.
        AudioPlayer.getInstance().stopPlay();
    }

    protected ReportTypeViewModel createReportTypeViewModel(){
        // Scoped to this fragment, so the report-type data lives in this fragment's view model
        // store.
        return ViewModelProviders.of(this).get(ReportTypeViewModel.class);
    }

    @Override
    protected void initContent() {
        ((ReportTypeViewModel)this.getViewModel()).getResultData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object data) {
                this.updateReportTypes((ReportTypeBean.DataBean) data);
            }

            public void updateReportTypes(@Nullable ReportTypeBean.DataBean dataBean) {
                if (dataBean != null) {
                    reportTypes = dataBean.getList();
                    showReportDialog();
                }
            }
        });
    }

    private void showReportDialog(){
        if (reportTypes != null){
            ArrayList<String> labels = new ArrayList<>();
            // Labels keep the order of reportTypes, so the position the dialog reports indexes
            // straight back into reportTypes for the id and content.
            for (ReportTypeBean.DataBean.ListBean listBean : reportTypes) {
                labels.add(listBean.getContent());
            }
            if (reportDialog == null){
                // The dialog is created on first use and kept afterwards. Only its listener is set
                // again on each showing.
                reportDialog = ReportDialog.newInstance(labels);
            }
            reportDialog.setListener(new ReportDialog.OnReasonSubmitListener() {
                @Override
                public void onReasonSubmitted(int position) {
                    reportDialog.dismiss();
                    ARouter.getInstance().build("/report/activity")
                            .withString("reportId",chatInfo.getId())
                            .withString("reportTypeId",reportTypes.get(position).getId())
                            .withString("reportType",reportTypes.get(position).getContent())
                            .navigation();
                }
            });
            reportDialog.showDialog(getFragmentManager());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ((FragmentChatBinding) binding).chatLayout.exitChat();
    }
}
