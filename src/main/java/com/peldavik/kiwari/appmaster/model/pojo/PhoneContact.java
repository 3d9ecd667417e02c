package com.peldavik.kiwari.appmaster.model.pojo;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A number and name read from the device's contacts. Stored in Realm keyed by the number, and sent
 * as an element of the contact-sync body ({"phone_number":…,"contact_name":…}).
 */
public class PhoneContact extends RealmObject {
    @PrimaryKey
    @SerializedName("phone_number")
    private String phone_number;
    @SerializedName("contact_name")
    private String contact_name;

    public PhoneContact() {
    }

    public PhoneContact(String phoneNumber, String contactName) {
        this.phone_number = phoneNumber;
        this.contact_name = contactName;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getContact_name() {
        return contact_name;
    }

    /**
     * Equal when both the number and the name are equal, so List.removeAll drops only contacts
     * already known under the same name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PhoneContact)) return false;
        PhoneContact that = (PhoneContact) o;
        return equal(phone_number, that.phone_number) && equal(contact_name, that.contact_name);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return 31 * (phone_number == null ? 0 : phone_number.hashCode())
                + (contact_name == null ? 0 : contact_name.hashCode());
    }
}
