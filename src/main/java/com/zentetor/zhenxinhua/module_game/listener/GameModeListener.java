/*
 * Callbacks for the punished player's choice of dare or truth, and for a mode change.
 */
package com.zentetor.zhenxinhua.module_game.listener;

/**
 * 说明：受罚者选择大冒险或真心话
 */
public interface GameModeListener {

    void onChooseAdventure();

    void onChooseReal();

    void onGameModeChanged();
}
