package com.zentetor.zhenxinhua.module_goods.goods_details;

import com.example.fansonlib.base.BaseRepository;

/**
 * 说明：商品详情（还没有请求）
 */
public class GoodsDetailsRepository extends BaseRepository {
}
