// Stand-in for the chat SDK's shared-location model (written from the app's calls).
package com.peldavik.sdk.chat.core.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place sent as a "location" comment; payload {"name","address","latitude","longitude","map_url"}.
 */
public class PeldavikLocation implements Parcelable {
    private String name;
    private String address;
    private double latitude;
    private double longitude;
    private String mapUrl;

    public PeldavikLocation(String name, String address, double latitude, double longitude, String mapUrl) {
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.mapUrl = mapUrl;
    }

    protected PeldavikLocation(Parcel in) {
        name = in.readString();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        mapUrl = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(mapUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PeldavikLocation> CREATOR = new Creator<PeldavikLocation>() {
        @Override
        public PeldavikLocation createFromParcel(Parcel in) {
            return new PeldavikLocation(in);
        }

        @Override
        public PeldavikLocation[] newArray(int size) {
            return new PeldavikLocation[size];
        }
    };
}
