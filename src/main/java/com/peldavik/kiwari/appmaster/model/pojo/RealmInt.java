package com.peldavik.kiwari.appmaster.model.pojo;

import io.realm.RealmObject;

/**
 * Wraps one int so a list of ints (a room's admin user ids) can be stored in a RealmList. Equal by
 * value, so List.contains finds an id.
 */
public class RealmInt extends RealmObject {
    private Integer val;

    public RealmInt() {
    }

    public RealmInt(int val) {
        this.val = val;
    }

    public Integer getVal() {
        return val;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RealmInt && (val == null ? ((RealmInt) o).val == null : val.equals(((RealmInt) o).val));
    }

    @Override
    public int hashCode() {
        return val == null ? 0 : val;
    }
}
