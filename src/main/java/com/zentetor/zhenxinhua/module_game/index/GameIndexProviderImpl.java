/*
 * Supplies the game index fragment to other modules through the ARouter route on the class.
 * Callers look it up by path and never depend on the class itself.
 */
package com.zentetor.zhenxinhua.module_game.index;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zentetor.zhenxinhua.common_server.provider.GameIndexProvider;

/**
 * 说明：提供游戏首页
 */
@Route(path = "/game/index_provider")
public class GameIndexProviderImpl implements GameIndexProvider {

    @Override
    public Fragment getGameIndexFragment() {
        return GameIndexFragment.newInstance();
    }

    /**
     * The provider holds no state, so initialisation has nothing to do.
     */
    @Override
    public void init(Context context) {
    }
}
