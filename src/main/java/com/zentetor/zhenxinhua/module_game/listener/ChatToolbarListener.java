/*
 * Callbacks for agreeing with or opposing a vote to kick someone.
 */
package com.zentetor.zhenxinhua.module_game.listener;

/**
 * 说明：踢人投票的同意/反对
 */
public interface ChatToolbarListener {

    void onSupportVote();

    void onOpposeVote();
}
