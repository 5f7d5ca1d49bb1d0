package com.example.fansonlib.base;

/**
 * 说明：数据仓库基类，与服务器交互
 */
public abstract class BaseRepository {
}
