package com.zentetor.zhenxinhua.module_game.callback;

/**
 * 说明：房间聊天里的游戏操作交给房间
 */
public interface GameActionCallback {

    /**
     * @param tag adventure 或 true_words
     */
    void selectMode(String tag);
}
