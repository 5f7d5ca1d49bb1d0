package com.zentetor.zhenxinhua.index;

import com.example.fansonlib.base.BaseRepository;

/**
 * 说明：首页个人信息的数据仓库
 */
public class PersonRepository extends BaseRepository {
}
