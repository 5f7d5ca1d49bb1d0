package com.zentetor.zhenxinhua.common_mvm.perfect_info;

import com.example.fansonlib.base.BaseRepository;

/**
 * 说明：完善资料（这个 ViewModel 不发请求，没有请求方法）
 */
public class PerfectInfoRepository extends BaseRepository {
}
