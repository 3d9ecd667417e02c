/*
 * Keeps app settings in the private preference file simple.qisme.sp, but reads the signed-in
 * identity and the access token from QAuthCache instead of that file. One lazily created instance
 * serves all callers. Its field, instance and constructor are protected, so a subclass can put its
 * own object in INSTANCE before the first getInstance call. Most methods get or set one key with a
 * fixed default, and the deleted-room list is kept as a comma-joined string plus a separate count
 * that must match it.
 */
package com.peldavik.kiwari.appmaster.model.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.config.SpecificAppConfig;
import com.peldavik.kiwari.appmaster.model.pojo.Admins;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.util.DataUtil;
import com.peldavik.qisme.auth.data.local.QAuthCache;
import com.peldavik.qisme.auth.data.model.QIdentity;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Helper class untuk menghandle local data external library Qisme Auth
 */

public class PreferencesHelper {

    protected static PreferencesHelper INSTANCE;

    protected SharedPreferences sharedPreferences;

    protected PreferencesHelper(){
        sharedPreferences = KiwariMasterApp.getInstance().getSharedPreferences("simple.qisme.sp",Context.MODE_PRIVATE);
    }

    public static PreferencesHelper getInstance(){
        if (INSTANCE == null){
            INSTANCE = new PreferencesHelper();
        }
        return INSTANCE;
    }

    /**
     * Exposes the backing SharedPreferences, so callers can read or write keys that these methods
     * do not cover.
     */
    public SharedPreferences Pref() {
        return sharedPreferences;
    }

    public Boolean isCall(){
        return sharedPreferences.getBoolean("isCall", true);
    }

    public void setCall(boolean isProduction){
        sharedPreferences.edit().putBoolean("isCall", isProduction).apply();
    }

    public boolean isProduction(){
        return sharedPreferences.getBoolean("isProduction", true);
    }

    public void setProduction(boolean isProduction){
        sharedPreferences.edit().putBoolean("isProduction", isProduction).apply();
    }
    
    /**
     * The key chats defaults to true, so getFistClickChat reports a first click until this is set
     * to false.
     */
    public void setFirstClickChat(boolean bool){
        sharedPreferences.edit().putBoolean("chats", bool).apply();
    }
    
    public boolean getFistClickChat(){
        return sharedPreferences.getBoolean("chats", true);
    }

    public void putAccessToken(String value) {
        sharedPreferences.edit().putString("accessToken", value).apply();
    }

    
    /**
     * Reads the token held by QAuthCache, not a value from this preference file.
     */
    public String getAccessToken() {
        return QAuthCache.Companion.getAccessToken();
    }

    
    /**
     * True only when QAuthCache holds an identity whose fullname is non-null; the loggedInStatus
     * key is not read.
     */
    public boolean getLoggedInStatus() {
        QIdentity identity = QAuthCache.Companion.getLoggedInUser();
        return identity != null && identity.getFullname() != null;
    }

    
    @Deprecated
    public void setLoggedInStatus(boolean value) {
        sharedPreferences.edit().putBoolean("loggedInStatus", value).apply();
    }

    
    @Deprecated
    public void putLoggedInUser(User value) {
        Gson gson = new Gson();
        String json = gson.toJson(value);
        sharedPreferences.edit().putString("loggedInUser", json).apply();
    }

    
    /**
     * Turns the cached QIdentity into a User through a JSON round trip with DataUtil's Gson, so
     * fields carry over by matching JSON names. With no cached identity, Gson writes "null", which
     * parses back to null.
     */
    public User getLoggedInUser() {
        String json = DataUtil.getGson().toJson(QAuthCache.Companion.getLoggedInUser());
        User user = DataUtil.getGson().fromJson(json, User.class);
        return user;
    }

    
    public boolean isMustUpdateApp() {
        return sharedPreferences.getBoolean("mustUpdateApp", false);
    }

    
    public void setMustUpdateApp(boolean value) {
        sharedPreferences.edit().putBoolean("mustUpdateApp", value).apply();
    }

    
    /**
     * Removes every key in simple.qisme.sp, including the contact count, the deleted rooms and the
     * phone prefix.
     */
    public void clearData(){
        sharedPreferences.edit().clear().apply();
    }

    
    public void putGroupNameTemp(String groupName){
        sharedPreferences.edit().putString("group_name_temp", groupName).apply();
    }

    
    public String getGroupNameTemp(){
        return sharedPreferences.getString("group_name_temp","");
    }


    
    public boolean isFirstimeClickContact(){
        return sharedPreferences.getBoolean("is_first_click_contact", true);
    }

    
    public void setFirstimeClickContact(boolean value){
        sharedPreferences.edit().putBoolean("is_first_click_contact", value).apply();
    }

    
    public void putGroupAvatarTemp(String avatarUrl){
        sharedPreferences.edit().putString("group_avatar_url_temp", avatarUrl).apply();
    }

    
    public String getGroupAvatarTemp(){
        return sharedPreferences.getString("group_avatar_url_temp","");
    }

    
    public void putFirebaseToken(String firebaseToken){
        sharedPreferences.edit().putString("firebase_token", firebaseToken).apply();
        // A new token marks registration as pending, so isRegister returns false until
        // setRegister(true) is called.
        setRegister(false);
    }

    
    public String getFirebaseToken(){
        return sharedPreferences.getString("firebase_token","");
    }

    
    public void saveContactCount(int contactCount){
        sharedPreferences.edit().putInt("contact_count", contactCount).apply();
    }

    
    public boolean isRegister(){
        return sharedPreferences.getBoolean("registerToken",false);
    }

    
    public void setRegister(boolean value){
        sharedPreferences.edit().putBoolean("registerToken", value).apply();
    }

    
    public int getContactCount(){
        // Returns 0 before any save; ContactObserver compares the device contact count with this
        // value.
        return sharedPreferences.getInt("contact_count",0);
    }

    
    public boolean isMe(User user) {
        // Compares the id of the logged-in user with the id of the given user, so a cached
        // identity must exist.
        return getLoggedInUser().getId() == user.getId();
    }

    
    public boolean isAdminMe(Admins admins) {
        return getLoggedInUser().getId() == admins.getId();
    }


    
    public void saveAlarmRequestCode(int requestCode){
        sharedPreferences.edit().putInt("alarm_request_code", requestCode).apply();
    }

    
    public int getAlarmRequestCode(){
        return sharedPreferences.getInt("alarm_request_code", 0);
    }

    
    public void putFirstRegisterAccount(boolean value){
        sharedPreferences.edit().putBoolean("is_first_register_account", value).apply();
    }

    
    public boolean isFirstRegisterAccount(){
        return sharedPreferences.getBoolean("is_first_register_account", false);
    }

    
    public void savePhoneSignIn(String phoneNumber){
        sharedPreferences.edit().putString("sign_in_phone", phoneNumber).apply();
    }

    
    public String getPhoneSignIn(){
        return sharedPreferences.getString("sign_in_phone", null);
    }

    
    public void savePhonePrefix(String prefix){
        sharedPreferences.edit().putString("phone_prefix", prefix).apply();
    }

    
    public String getPhonePrefix(){
        // Falls back to SpecificAppConfig.DEFAULT_COUNTRY_CODE when no prefix has been saved.
        return sharedPreferences.getString("phone_prefix", SpecificAppConfig.DEFAULT_COUNTRY_CODE);
    }

    
    public int getUnreadCount(){
        return sharedPreferences.getInt("unread_count", 0);
    }
    
    public void saveUnreadCount(int count){
        sharedPreferences.edit().putInt("unread_count", count).apply();
    }

    
    //example put value list Long to shared preference
    public void saveDeletedRoom(List<Long> longList){
        // A comma follows each id, for example [5, 7] becomes "5,7,", and an empty list stores ""
        // with count 0.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < longList.size(); i++) {
            stringBuilder.append(longList.get(i)).append(",");
        }
        // The count and the string are written in two separate edits, and readers use the count to
        // decide how many tokens to take.
        sharedPreferences.edit().putInt("countDeletedRoom", longList.size()).apply();
        sharedPreferences.edit().putString("savedDeletedRoom", stringBuilder.toString()).apply();
    }

    //example get value list Long from shared preference
    public List<Long> getDeletedRoom(){
        // Takes exactly countDeletedRoom tokens; StringTokenizer skips the trailing comma, so
        // "5,7," with count 2 gives [5, 7].
        int size = sharedPreferences.getInt("countDeletedRoom", 0);
        String savedString = sharedPreferences.getString("savedDeletedRoom", "");
        StringTokenizer st = new StringTokenizer(savedString, ",");
        List<Long> savedList = new ArrayList<>();
        // A count of 0 or an empty string gives an empty list.
        if (size > 0 && !savedString.isEmpty()) {
            for (int i = 0; i < size; i++)
                savedList.add(Long.parseLong(st.nextToken()));
        }
        return savedList;
    }

    //example remove value Long from list and put into shared preference
    public void removeDeletedRoom(long roomId) {
        // Every stored token equal to the id's decimal form is dropped, duplicates included; for
        // example, removing 5 from "5,7,5," keeps only 7.
        String removedLong = Long.toString(roomId);
        int size = sharedPreferences.getInt("countDeletedRoom", 0);
        String savedString = sharedPreferences.getString("savedDeletedRoom", "");
        StringTokenizer st = new StringTokenizer(savedString, ",");
        // The ids that remain are saved through saveDeletedRoom, which rewrites both the string
        // and the count even when the id was not present.
        List<Long> savedList = new ArrayList<>();
        if (size > 0 && !savedString.isEmpty()) {
            for (int i = 0; i < size; i++) {
                String willCompare = st.nextToken();
                if (!willCompare.equals(removedLong)) {
                    savedList.add(Long.parseLong(willCompare));
                }
            }
        }
        //then remove Long data from list and save again to shared preference
        saveDeletedRoom(savedList);
    }
    
}
