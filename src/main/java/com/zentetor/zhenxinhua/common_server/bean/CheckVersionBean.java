/*
 * Answer model for the latest version; its DataBean is Parcelable, so it can be passed in an
 * Intent or a Bundle.
 */
package com.zentetor.zhenxinhua.common_server.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.fansonlib.bean.BaseModel;

/**
 * 说明：最新版本
 */
public class CheckVersionBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The only constructor it declares reads its fields from a Parcel.
     */
    public static class DataBean implements Parcelable {

        private int version_code;
        private String version_name;
        private String content;
        private String download_url;

        public int getVersion_code() {
            return version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getContent() {
            return content;
        }

        public String getDownload_url() {
            return download_url;
        }

        /**
         * Reads the fields in the exact order writeToParcel writes them, one int followed by
         * version_name, content and download_url; reordering either side corrupts the values read.
         */
        protected DataBean(Parcel in) {
            version_code = in.readInt();
            version_name = in.readString();
            content = in.readString();
            download_url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The strings may be null, since Parcel.writeString and readString carry null through.
            dest.writeInt(version_code);
            dest.writeString(version_name);
            dest.writeString(content);
            dest.writeString(download_url);
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors or other special objects.
            return 0;
        }

        /**
         * Android rebuilds a DataBean from a Parcel through this CREATOR field, so it must stay
         * public static final and keep this name.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
