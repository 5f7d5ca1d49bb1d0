/*
 * Describes one image for the preview library: its address and optional on-screen bounds. It is
 * written to and read from a Parcel so it can pass between components.
 */
package com.zentetor.zhenxinhua.lib_common.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * 说明：预览的图片（网址或本地路径）
 */
public class PreviewPicBean implements IThumbViewInfo {

    private final String url;
    /**
     * The public constructor never sets this, so it is null unless restored from a Parcel that
     * carried bounds.
     */
    private Rect bounds;

    public PreviewPicBean(String url) {
        this.url = url;
    }

    /**
     * Reads in the same order writeToParcel writes, url then bounds; changing one order without
     * the other misreads the data.
     */
    protected PreviewPicBean(Parcel in) {
        url = in.readString();
        bounds = in.readParcelable(Rect.class.getClassLoader());
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    @Override
    public String getVideoUrl() {
        // No video address is ever supplied for these entries.
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(bounds, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static CREATOR field that Parcelable unmarshalling looks up; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<PreviewPicBean> CREATOR = new Creator<PreviewPicBean>() {
        @Override
        public PreviewPicBean createFromParcel(Parcel in) {
            return new PreviewPicBean(in);
        }

        @Override
        public PreviewPicBean[] newArray(int size) {
            return new PreviewPicBean[size];
        }
    };
}
