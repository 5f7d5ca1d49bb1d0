package com.zentetor.zhenxinhua.photo_frame;

import com.example.fansonlib.base.BaseRepository;

/**
 * 说明：头像框（还没有请求）
 */
public class PhotoFrameModel extends BaseRepository {
}
