/*
 * Holds five text fields that Gson reads from JSON, Realm stores as a linked object, and Android
 * passes between components as a Parcelable. The Parcel constructor and writeToParcel must use the
 * same sequence: invite url, subscriber, username, auto responder, auto starter. This sequence
 * differs from the order the fields are declared in, so reordering only one side shifts every
 * value into the wrong field.
 */
package com.peldavik.kiwari.appmaster.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class AdditionalInfos extends RealmObject implements Parcelable {

    @SerializedName("invite_url")
    private String inviteUrl;
    @SerializedName("username")
    private String username;
    @SerializedName("subscriber")
    private String subscriber;
    @SerializedName("auto_responder")
    private String autoResponder;
    @SerializedName("auto_starter")
    private String autoStarter;

    /**
     * Realm and Gson use this public no-argument constructor to create an instance before they
     * fill its fields.
     */
    public AdditionalInfos() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A null string that was written comes back
     * as null.
     */
    protected AdditionalInfos(Parcel in) {
        setInviteUrl(in.readString());
        setSubscriber(in.readString());
        setUsername(in.readString());
        setAutoResponder(in.readString());
        setAutoStarter(in.readString());
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel. newArray only
     * allocates empty slots.
     */
    public static final Creator<AdditionalInfos> CREATOR = new Creator<AdditionalInfos>() {
        @Override
        public AdditionalInfos createFromParcel(Parcel in) {
            return new AdditionalInfos(in);
        }

        @Override
        public AdditionalInfos[] newArray(int size) {
            return new AdditionalInfos[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reads through the getters rather than the fields, so a Realm-managed instance writes its
        // stored values.
        dest.writeString(getInviteUrl());
        dest.writeString(getSubscriber());
        dest.writeString(getUsername());
        dest.writeString(getAutoResponder());
        dest.writeString(getAutoStarter());
    }

    public String getAutoResponder() {
        return autoResponder;
    }

    public void setAutoResponder(String autoResponder) {
        this.autoResponder = autoResponder;
    }

    public String getAutoStarter() {
        return autoStarter;
    }

    public void setAutoStarter(String autoStarter) {
        this.autoStarter = autoStarter;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getSubscriber() {
        return subscriber;
    }

    public void setSubscriber(String subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public String toString() {
        // Only invite url and username appear in the text; the other three fields are left out.
        return
                "AdditionalInfos{" +
                        "invite_url = '" + inviteUrl + '\'' +
                        ",username = '" + username + '\'' +
                        "}";
    }
}
