/*
 * Wraps a list of phone contacts and passes the same list reference in and out without copying it.
 */
package com.peldavik.kiwari.appmaster.model.pojo;

import java.util.List;

public class Contact {
    private List<PhoneContact> contact;

    public Contact(List<PhoneContact> contact) {
        this.contact = contact;
    }

    public List<PhoneContact> getContact() {
        return contact;
    }

    public void setContact(List<PhoneContact> contact) {
        this.contact = contact;
    }
}
