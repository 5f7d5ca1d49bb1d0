/*
 * Rating callbacks for a punishment; only onGameEnded must be implemented.
 */
package com.zentetor.zhenxinhua.module_game.listener;

/**
 * 说明：对惩罚的评价（好/差）
 */
public interface CommentListener {

    default void onGood() {
    }

    default void onBad() {
    }

    void onGameEnded();
}
