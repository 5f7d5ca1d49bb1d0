package com.zentetor.zhenxinhua.exchange;

import com.example.fansonlib.base.BaseRepository;

/**
 * 说明：兑换详情（还没有请求）
 */
public class ExchangeDetailsRepository extends BaseRepository {
}
