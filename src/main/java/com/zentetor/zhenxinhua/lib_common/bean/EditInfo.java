/*
 * Mutable pair of a profile field name and its new value; both are null until set.
 */
package com.zentetor.zhenxinhua.lib_common.bean;

/**
 * 说明：资料修改的消息，key 为修改的字段，value 为新值
 */
public class EditInfo {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
