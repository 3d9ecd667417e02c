// Stand-in for the chat SDK's shared-contact model (written from the app's calls).
package com.peldavik.sdk.chat.core.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contact card sent as a "contact_person" comment; payload {"name","value","type"}.
 */
public class PeldavikContact implements Parcelable {
    private String name;
    private String value;
    private String type;

    public PeldavikContact(String name, String value, String type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    protected PeldavikContact(Parcel in) {
        name = in.readString();
        value = in.readString();
        type = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PeldavikContact> CREATOR = new Creator<PeldavikContact>() {
        @Override
        public PeldavikContact createFromParcel(Parcel in) {
            return new PeldavikContact(in);
        }

        @Override
        public PeldavikContact[] newArray(int size) {
            return new PeldavikContact[size];
        }
    };
}
