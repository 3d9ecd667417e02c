/*
 * Represents a user record that Realm stores under a unique long id, that Android can pass between
 * components as a Parcelable, and that clone can shallow-copy. Getters and setters delegate to
 * realmGet$ and realmSet$ methods, which in this class read or write the fields directly. Three
 * @Ignore fields are not persisted by Realm, yet clone copies them and the parcel carries them.
 * The parcel constructor and writeToParcel must handle the same fields in the same order. Equality
 * and hashing depend on id alone.
 */
package com.peldavik.kiwari.appmaster.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.UserRealmProxyInterface;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Implementing Cloneable is what lets clone below call super.clone without a
 * CloneNotSupportedException.
 */
public class User extends RealmObject implements Cloneable, Parcelable, UserRealmProxyInterface {
    /**
     * Realm primary key, so no two stored Users share an id; equals and hashCode compare only this
     * value.
     */
    @PrimaryKey
    private long id;
    private String phoneNumber;
    private String fullname;
    private String email;
    private String description;
    /**
     * Only field with an explicit JSON name. Gson matches the rest under their Java names, such as
     * phoneNumber, unless the Gson instance in use sets a naming policy.
     */
    @SerializedName("peldavik_email")
    private String peldavikEmail;
    private String gender;
    private String dateOfBirth;
    private String avatarUrl;
    private boolean isPublic;
    private String peldavikToken;
    private boolean isFavored;
    private boolean isOfficial;
    private boolean isContact;
    private boolean isBot;
    private boolean isChannel;
    /**
     * Stored by Realm but not written to the parcel, so a User rebuilt by CREATOR has a null
     * additionalInfos.
     */
    private AdditionalInfos additionalInfos;
    private long lastOTPSFTSent;
    @Ignore
    private int contactCategory;
    @Ignore
    private boolean isFirstInCategory;
    @Ignore
    private boolean isTagged;

    /**
     * Injects the Realm object context first when this is a proxy. It then sets lastOTPSFTSent
     * through its realmSet$ method, so the starting -1 takes the same path as any other write.
     */
    public User() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$lastOTPSFTSent(-1);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: the long id, eight strings from
     * phoneNumber to avatarUrl, the isPublic byte, the peldavikToken string, five flag bytes, the
     * contactCategory int, two more flag bytes and finally the long lastOTPSFTSent. Reordering
     * either side shifts every later read onto the wrong bytes. The -1 set first is replaced at
     * the end by the parcelled value.
     */
    protected User(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$lastOTPSFTSent(-1);
        realmSet$id(in.readLong());
        realmSet$phoneNumber(in.readString());
        realmSet$fullname(in.readString());
        realmSet$email(in.readString());
        realmSet$description(in.readString());
        realmSet$peldavikEmail(in.readString());
        realmSet$gender(in.readString());
        realmSet$dateOfBirth(in.readString());
        realmSet$avatarUrl(in.readString());
        // Flags travel as single bytes: writeToParcel writes 1 or 0, and any non-zero byte reads
        // back as true.
        realmSet$isPublic(in.readByte() != 0);
        realmSet$peldavikToken(in.readString());
        realmSet$isFavored(in.readByte() != 0);
        realmSet$isOfficial(in.readByte() != 0);
        realmSet$isContact(in.readByte() != 0);
        realmSet$isBot(in.readByte() != 0);
        realmSet$isChannel(in.readByte() != 0);
        // The ignored fields have no realmSet$ methods, so they are assigned directly.
        this.contactCategory = in.readInt();
        this.isFirstInCategory = in.readByte() != 0;
        this.isTagged = in.readByte() != 0;
        realmSet$lastOTPSFTSent(in.readLong());
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild Users from a Parcel;
     * newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public long getId() {
        return realmGet$id();
    }

    public boolean isChannel() {
        return realmGet$isChannel();
    }

    public void setChannel(boolean channel) {
        realmSet$isChannel(channel);
    }

    /**
     * Casts the long id to int before wrapping it in a new RealmInt, so ids beyond the int range
     * wrap: 2147483648 becomes -2147483648. Each call creates a new object.
     */
    public RealmInt getIdRealmInt() {
        return new RealmInt((int) realmGet$id());
    }

    public String getPhoneNumber() {
        return realmGet$phoneNumber();
    }

    public String getFullname() {
        return realmGet$fullname();
    }

    public void setFullname(String fullname) {
        realmSet$fullname(fullname);
    }

    public String getEmail() {
        return realmGet$email();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public String getPeldavikEmail() {
        return realmGet$peldavikEmail();
    }

    public void setPeldavikEmail(String peldavikEmail) {
        realmSet$peldavikEmail(peldavikEmail);
    }

    public String getGender() {
        return realmGet$gender();
    }

    public String getDateOfBirth() {
        return realmGet$dateOfBirth();
    }

    public String getAvatarUrl() {
        return realmGet$avatarUrl();
    }

    public void setAvatarUrl(String avatarUrl) {
        realmSet$avatarUrl(avatarUrl);
    }

    public boolean isPublic() {
        return realmGet$isPublic();
    }

    public String getPeldavikToken() {
        return realmGet$peldavikToken();
    }

    public boolean isFavored() {
        return realmGet$isFavored();
    }

    public boolean isOfficial() {
        return realmGet$isOfficial();
    }

    public boolean isContact() {
        return realmGet$isContact();
    }

    /**
     * Defaults to 0 on a new User, since the field has no initializer.
     */
    public int getContactCategory() {
        return contactCategory;
    }

    public void setContactCategory(int contactCategory) {
        this.contactCategory = contactCategory;
    }

    public boolean isFirstInCategory() {
        return isFirstInCategory;
    }

    public void setFirstInCategory(boolean firstInCategory) {
        isFirstInCategory = firstInCategory;
    }

    public boolean isTagged() {
        return isTagged;
    }

    public void setTagged(boolean tagged) {
        this.isTagged = tagged;
    }

    public boolean isBot() {
        return realmGet$isBot();
    }

    public void setBot(boolean bot) {
        realmSet$isBot(bot);
    }

    public AdditionalInfos getAdditionalInfos() {
        return realmGet$additionalInfos();
    }

    public void setAdditionalInfos(AdditionalInfos additionalInfos) {
        realmSet$additionalInfos(additionalInfos);
    }

    public long getLastOTPSFTSent() {
        return realmGet$lastOTPSFTSent();
    }

    public void setLastOTPSFTSent(long lastOTPSFTSent) {
        this.realmSet$lastOTPSFTSent(lastOTPSFTSent);
    }

    /**
     * Shallow copy through Object.clone: the copy shares the same AdditionalInfos and string
     * references and takes the ignored fields as they stand.
     */
    @Override
    public User clone() throws CloneNotSupportedException {
        return (User) super.clone();
    }

    /**
     * Requires the exact same runtime class, so a User and a subclass instance are never equal
     * even with the same id. Beyond that only id is compared, so two Users with id 5 and different
     * names are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        return realmGet$id() == user.realmGet$id();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, the same formula
        // Long.hashCode uses. Id 5 gives 5, and id 4294967296 (high half 1, low half 0) gives 1.
        // Because it depends only on id, it stays consistent with equals.
        return (int) (realmGet$id() ^ (realmGet$id() >>> 32));
    }

    @Override
    public String toString() {
        // Lists the stored fields and then the ignored ones; isBot, isChannel and additionalInfos
        // are left out, while peldavikToken is included.
        return "User{" +
                "id=" + realmGet$id() +
                ", phoneNumber='" + realmGet$phoneNumber() + '\'' +
                ", fullname='" + realmGet$fullname() + '\'' +
                ", email='" + realmGet$email() + '\'' +
                ", description='" + realmGet$description() + '\'' +
                ", peldavikEmail='" + realmGet$peldavikEmail() + '\'' +
                ", gender='" + realmGet$gender() + '\'' +
                ", dateOfBirth='" + realmGet$dateOfBirth() + '\'' +
                ", avatarUrl='" + realmGet$avatarUrl() + '\'' +
                ", isPublic=" + realmGet$isPublic() +
                ", peldavikToken='" + realmGet$peldavikToken() + '\'' +
                ", isFavored=" + realmGet$isFavored() +
                ", isOfficial=" + realmGet$isOfficial() +
                ", isContact=" + realmGet$isContact() +
                ", lastOTPSFTSent=" + realmGet$lastOTPSFTSent() +
                ", contactCategory=" + contactCategory +
                ", isFirstInCategory=" + isFirstInCategory +
                ", isTagged=" + isTagged +
                '}';
    }

    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted. The write order here is what the Parcel constructor reads back, so
     * any field added to one side must be added at the same position on the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(realmGet$id());
        dest.writeString(realmGet$phoneNumber());
        dest.writeString(realmGet$fullname());
        dest.writeString(realmGet$email());
        dest.writeString(realmGet$description());
        dest.writeString(realmGet$peldavikEmail());
        dest.writeString(realmGet$gender());
        dest.writeString(realmGet$dateOfBirth());
        dest.writeString(realmGet$avatarUrl());
        dest.writeByte((byte) (realmGet$isPublic() ? 1 : 0));
        dest.writeString(realmGet$peldavikToken());
        dest.writeByte((byte) (realmGet$isFavored() ? 1 : 0));
        dest.writeByte((byte) (realmGet$isOfficial() ? 1 : 0));
        dest.writeByte((byte) (realmGet$isContact() ? 1 : 0));
        dest.writeByte((byte) (realmGet$isBot() ? 1 : 0));
        dest.writeByte((byte) (realmGet$isChannel() ? 1 : 0));
        dest.writeInt(this.contactCategory);
        dest.writeByte((byte) (this.isFirstInCategory ? 1 : 0));
        dest.writeByte((byte) (this.isTagged ? 1 : 0));
        dest.writeLong(realmGet$lastOTPSFTSent());
    }

    /**
     * Direct field reads behind every public getter and behind equals, hashCode, toString and
     * writeToParcel.
     */
    @Override
    public AdditionalInfos realmGet$additionalInfos() {
        return additionalInfos;
    }

    @Override
    public String realmGet$avatarUrl() {
        return avatarUrl;
    }

    @Override
    public String realmGet$dateOfBirth() {
        return dateOfBirth;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public String realmGet$fullname() {
        return fullname;
    }

    @Override
    public String realmGet$gender() {
        return gender;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isBot() {
        return isBot;
    }

    @Override
    public boolean realmGet$isChannel() {
        return isChannel;
    }

    @Override
    public boolean realmGet$isContact() {
        return isContact;
    }

    @Override
    public boolean realmGet$isFavored() {
        return isFavored;
    }

    @Override
    public boolean realmGet$isOfficial() {
        return isOfficial;
    }

    @Override
    public boolean realmGet$isPublic() {
        return isPublic;
    }

    @Override
    public long realmGet$lastOTPSFTSent() {
        return lastOTPSFTSent;
    }

    @Override
    public String realmGet$phoneNumber() {
        return phoneNumber;
    }

    @Override
    public String realmGet$peldavikEmail() {
        return peldavikEmail;
    }

    @Override
    public String realmGet$peldavikToken() {
        return peldavikToken;
    }

    /**
     * Direct field writes behind every public setter and both constructors; no value is checked,
     * so null strings and a null AdditionalInfos are stored as given.
     */
    @Override
    public void realmSet$additionalInfos(AdditionalInfos value) {
        additionalInfos = value;
    }

    @Override
    public void realmSet$avatarUrl(String value) {
        avatarUrl = value;
    }

    @Override
    public void realmSet$dateOfBirth(String value) {
        dateOfBirth = value;
    }

    @Override
    public void realmSet$description(String value) {
        description = value;
    }

    @Override
    public void realmSet$email(String value) {
        email = value;
    }

    @Override
    public void realmSet$fullname(String value) {
        fullname = value;
    }

    @Override
    public void realmSet$gender(String value) {
        gender = value;
    }

    @Override
    public void realmSet$id(long value) {
        id = value;
    }

    @Override
    public void realmSet$isBot(boolean value) {
        isBot = value;
    }

    @Override
    public void realmSet$isChannel(boolean value) {
        isChannel = value;
    }

    @Override
    public void realmSet$isContact(boolean value) {
        isContact = value;
    }

    @Override
    public void realmSet$isFavored(boolean value) {
        isFavored = value;
    }

    @Override
    public void realmSet$isOfficial(boolean value) {
        isOfficial = value;
    }

    @Override
    public void realmSet$isPublic(boolean value) {
        isPublic = value;
    }

    /**
     * Besides setLastOTPSFTSent, both constructors call this: first with -1 and, when
     * unparcelling, again with the parcelled value.
     */
    @Override
    public void realmSet$lastOTPSFTSent(long value) {
        lastOTPSFTSent = value;
    }

    @Override
    public void realmSet$phoneNumber(String value) {
        phoneNumber = value;
    }

    @Override
    public void realmSet$peldavikEmail(String value) {
        peldavikEmail = value;
    }

    @Override
    public void realmSet$peldavikToken(String value) {
        peldavikToken = value;
    }
}
