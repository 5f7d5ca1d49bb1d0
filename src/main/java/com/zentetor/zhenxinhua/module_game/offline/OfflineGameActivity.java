/*
 * Runs the offline truth-or-dare screen: the game view drives play and reports events through
 * OnGameListener, which the activity turns into sound effects and dialogs. On game over, with the
 * subject switch on, a choice dialog asks for truth or dare. The choice is stored in selectedMode,
 * and a subject is requested from SubjectViewModel, whose live data opens or refreshes the subject
 * dialog. The three sound effects each keep their own MediaPlayer, which is recreated for every
 * play. The game view and all players are released in onDestroy.
 */
package com.zentetor.zhenxinhua.module_game.offline;

import android.animation.ObjectAnimator;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;

import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.StatusBarUtils;
import com.zentetor.zhenxinhua.common_server.bean.SubjectBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmActivity;
import com.zentetor.zhenxinhua.module_game.R;
import com.zentetor.zhenxinhua.module_game.databinding.OfflineActivityBinding;
import com.zentetor.zhenxinhua.module_game.offline.game_view.OfflineGameView;
import com.zentetor.zhenxinhua.module_game.subject.SubjectViewModel;
import com.zentetor.zhenxinhua.module_game.view.GameExplainDialog;
import com.zentetor.zhenxinhua.module_game.view.SincereWordsAdventureDialog;
import com.zentetor.zhenxinhua.module_game.view.SubjectDialog;

public class OfflineGameActivity extends MyBaseVmActivity<BaseViewModel, OfflineActivityBinding> {

    /**
     * Created once with the first subject and reused; later subjects reach it through
     * refreshSubject.
     */
    private SubjectDialog subjectDialog;

    /**
     * Either "true_words" or "adventure", set by the choice dialog and sent with each subject
     * request, so "next" reuses the last choice.
     */
    private String selectedMode;
    private SincereWordsAdventureDialog adventureDialog;

    // 音频播放器
    private MediaPlayer downPlayer;
    private MediaPlayer dialogPlayer;
    private MediaPlayer selectPlayer;
    /**
     * Only decides whether game over opens the choice dialog; toggled by the switch button.
     */
    private boolean subjectOpen = true; // 题目窗口开关，默认开启

    // 游戏说明弹窗
    private GameExplainDialog explainDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.game_activity_offline;
    }

    @Override
    protected BaseViewModel createViewModel() {
        // SubjectViewModel becomes the base view model, so the casts of getViewModel() in this
        // class depend on it.
        return createSubjectViewModel();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtils.setColor(this, Color.TRANSPARENT, null);
    }

    protected SubjectViewModel createSubjectViewModel() {
        return ViewModelProviders.of(this).get(SubjectViewModel.class);
    }

    @Override
    protected void observeViewModel() {
        ((SubjectViewModel)getViewModel()).getLiveData().observe(this, new Observer<SubjectBean.DataBean>() {
            @Override
            public void onChanged(@Nullable SubjectBean.DataBean dataBean) {
                // Pairs with showLoading in requestSubject and runs even when dataBean is null, so
                // the indicator never stays up after a delivered value.
                hideLoading(); // 关闭加载提示
                if(dataBean != null) {
                    // A dialog already on screen only gets new text, instead of being shown a
                    // second time.
                    if (subjectDialog != null && subjectDialog.isVisible()) {
                        subjectDialog.refreshSubject(dataBean.getSubject());
                    } else {
                        showSubjectDialog(dataBean.getSubject());
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The explanation dialog opens unless the stored flag is true; the flag defaults to false,
        // so it also opens when nothing was stored.
        showExplainIfNeeded();
        initGameData();
    }

    @Override
    protected void initListener() {
        binding.ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateView(binding.ivStart);

                // 开始游戏
                binding.gameView.start();
            }
        });

        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateView(binding.ivBack);
                finish();
            }
        });

        binding.ivExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExplainDialog();
            }
        });

        // 题目开关按钮监听
        binding.ivSubjectSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSubjectVisible();
            }
        });

        // The game view calls back here; the activity reacts only through sounds and dialogs.
        binding.gameView.setOnGameListener(new OfflineGameView.OnGameListener() {
            @Override
            public void onGameStart() {
                onGameStarted();
            }

            @Override
            public void onNoPoints() {
                // With no points left, the explanation dialog is shown.
                showExplainDialog();
            }

            @Override
            public void onGameOver() {
                // The choice dialog depends on the switch, but the completion hook runs in both
                // cases.
                if(subjectOpen) {
                    showAdventureDialog();
                }

                onGameCompleted();
            }


            @Override
            public void onPointsChanged() {
                playDownSound();
            }

            @Override
            public void onRoundEnd() {
                playSelectSound();
            }
        });

        
    }

    private void showExplainIfNeeded() {
        if(!SharedPrefUtils.getInstance().getBoolean("is_show_game_explain_offline", false)) {
            showExplainDialog();
        }
    }

    private void showExplainDialog() {
        if(explainDialog == null) {
            // Built once and reused on later opens.
            explainDialog = GameExplainDialog.newInstance(1);
        }
        explainDialog.showDialog(getSupportFragmentManager());
    }

    private void onGameCompleted() {
    }

    private void onGameStarted() {
    }

    private void initGameData() {
    }

    // 播放下落音效
    private void playDownSound() {
        // The previous player is released before a new one is created, so a quick second point
        // change cuts the first sound off, and only one down-sound player exists at a time.
        if (downPlayer != null) {
            downPlayer.release();
        }
        downPlayer = MediaPlayer.create(this, R.raw.game_down);
        downPlayer.setLooping(false);
        downPlayer.start();
    }

    // 播放弹窗显示音效
    private void playDialogSound() {
        // Same release-then-recreate pattern as the down sound.
        if (dialogPlayer != null) {
            dialogPlayer.release();
        }
        dialogPlayer = MediaPlayer.create(this, R.raw.game_show_dialog);
        dialogPlayer.setLooping(false);
        dialogPlayer.start();
    }

    // 播放选择音效
    private void playSelectSound() {
        // Same release-then-recreate pattern, for the round-end sound.
        if (selectPlayer != null) {
            selectPlayer.release();
        }
        selectPlayer = MediaPlayer.create(this, R.raw.game_offline_select);
        selectPlayer.setLooping(false);
        selectPlayer.start();
    }

    private void showAdventureDialog() {
        if(adventureDialog == null) {
            adventureDialog = new SincereWordsAdventureDialog();
        }

        // The listener is set again on every show because the dialog instance is reused; both
        // choices record the mode and request a subject, and cancel does nothing here.
        adventureDialog.setAdventureListener(new SincereWordsAdventureDialog.AdventureListener() {
            @Override
            public void onTrueWords() {
                selectedMode = "true_words";
                requestSubject();
            }

            @Override
            public void onAdventure() {
                selectedMode = "adventure";
                requestSubject();
            }

            @Override
            public void onCancel() {}
        });
        adventureDialog.showDialog(getSupportFragmentManager());
        
        // 播放弹窗音效
        playDialogSound();
    }

    private void showSubjectDialog(String subject) {
        if(subjectDialog == null) {
            // 初始化显示的Subject
            subjectDialog = SubjectDialog.newInstance(subject);
        }

        // Close dismisses both dialogs, next requests a new subject with the same mode, and
        // reselect reopens the truth-or-dare choice.
        subjectDialog.setSubjectListener(new SubjectDialog.SubjectListener() {
            @Override
            public void onClose() {
                if(subjectDialog != null) subjectDialog.dismiss();
                if (adventureDialog != null) adventureDialog.dismiss();
            }

            @Override
            public void onNext() {
                // 换一题
                requestSubject();
            }

            @Override
            public void onReselect() {
                // 重新选择真心话或大冒险
                showAdventureDialog();
            }
        });
        // 显示题目弹窗
        subjectDialog.showDialog(getSupportFragmentManager());
        // 刷新题目内容
        subjectDialog.refreshSubject(subject);
        
        // 播放弹窗音效
        playDialogSound();
    }

    private void requestSubject() {
        // The loading indicator is hidden again in the SubjectViewModel observer once a value
        // arrives.
        showLoading();
        ((SubjectViewModel)getViewModel()).loadSubject(selectedMode, "offline");
    }

    // 切换题目窗口开关
    private void toggleSubjectVisible() {
        subjectOpen = !subjectOpen; // 切换状态
        // The icon follows the new state: the open image when subjects are on, the closed image
        // otherwise.
        binding.ivSubjectSwitch.setImageResource(subjectOpen ?
                R.mipmap.game_subject_open : R.mipmap.game_subject_close);
    }

    private void animateView(ImageView view) {
        if(view != null) {
            // Same 200 ms nudge as elsewhere: 16 px down and 8 px right, then back.
            ObjectAnimator.ofFloat(view, "translationY", 0f, 16, 0f).setDuration(200).start();
            ObjectAnimator.ofFloat(view, "translationX", 0f, 8, 0f).setDuration(200).start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The game view is released before the audio players.
        if(binding.gameView != null) {
            binding.gameView.release();
        }

        // 释放音频播放器
        releasePlayers();
    }

    // 释放所有音频播放器
    private void releasePlayers() {
        // Each player is stopped only if it is still playing, then reset and released; a null
        // field means that sound was never played.
        if (downPlayer != null) {
            if (downPlayer.isPlaying()) {
                downPlayer.stop();
            }
            downPlayer.reset();
            downPlayer.release();
        }
        if (dialogPlayer != null) {
            if (dialogPlayer.isPlaying()) {
                dialogPlayer.stop();
            }
            dialogPlayer.reset();
            dialogPlayer.release();
        }
        if (selectPlayer != null) {
            if (selectPlayer.isPlaying()) {
                selectPlayer.stop();
            }
            selectPlayer.reset();
            selectPlayer.release();
        }
    }
}
