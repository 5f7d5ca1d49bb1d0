/*
 * Combines the layout-to-binding mappers of the base adapter library and of each app module into
 * one mapper. This lets the data binding runtime find a binding class for a layout that comes from
 * any of these modules.
 */
package android.databinding;

/**
 * 说明：应用级的绑定映射（构建时本应生成），合并各模块的映射
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    /**
     * Package-private; each addMapper call registers one module's mapper with the merged mapper,
     * in the order written.
     */
    DataBinderMapperImpl() {
        addMapper(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper(new com.zentetor.zhenxinhua.common_ui.DataBinderMapperImpl());
        addMapper(new com.zentetor.zhenxinhua.tencent_im.DataBinderMapperImpl());
        addMapper(new com.zentetor.zhenxinhua.module_person.DataBinderMapperImpl());
        addMapper(new com.zentetor.zhenxinhua.module_login.DataBinderMapperImpl());
        addMapper(new com.zentetor.zhenxinhua.module_goods.DataBinderMapperImpl());
        addMapper(new com.zentetor.zhenxinhua.module_game.DataBinderMapperImpl());
        addMapper(new com.zentetor.zhenxinhua.module_dynamic.DataBinderMapperImpl());
        addMapper(new com.zentetor.zhenxinhua.module_message.DataBinderMapperImpl());
    }
}
