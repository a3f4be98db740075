/*
 * Keeps user account data, push targeting choices and app settings in the app's default
 * SharedPreferences, reached through a lazily created shared instance. Each setter writes one key
 * and commits it synchronously. Each getter reads that key back with a fixed fallback, so it
 * returns the fallback until the setter has run. The constructor points the static preferences
 * field at AppClass.globalContext, so that context must be set before the first getInstance call.
 * cleanCache and cleanAppID remove stored state.
 */
package com.cyrerex.supr.datapool;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cyrerex.supr.AppClass;

import java.util.HashSet;
import java.util.Set;

public class CacheData {
    /**
     * Static and assigned on every constructor call, so all instances read and write the same
     * default preferences file.
     */
    private static SharedPreferences share;
    private static CacheData cacheData;
    /**
     * These are the key names stored on disk; renaming one makes values saved earlier unreadable
     * under the new name.
     */
    private static final String USER_NAME = "USER_NAME";
    private static final String PASSWORD = "PASSWORD";
    private static final String NICK_NAME = "NICK_NAME";
    private static final String HEADER = "HEADER";
    private static final String USER_ID = "userID";
    private static final String STUDENT_ID = "studentID";
    private static final String SENIOR_ID = "seniorID";
    private static final String USER_TYPE = "userType";
    private static final String APPID = "appID";
    private static final String EASONNAME = "easonName";
    private static final String EASONPASSWORD = "easonPassword";
    private static final String AUTOLOGIN = "isAutoLogin";
    private static final String PUSH_STATUES = "pushStatus";
    private static final String PRELOAD_SHOW = "preloadShow";
    private static final String COUNTRY = "country";
    private static final String DIRECTION = "direction";
    private static final String EDUCATION = "education";
    private static final String SETTING_VOICE = "setting_voice";
    private static final String SETTING_SHOCK = "setting_shock";
    private static final String CURRENT_EDUCATION = "current_education";
    private static final String MAJOR = "major";
    private static final String INTENTION_STATE = "intention_state";
    private static final String TECENT_SIGN = "tecentSign";
    private static final String TECENT_LOGIN = "tecentLogin";
    private static final String DIRECTION_ID = "directionId";

    /**
     * Public, so new CacheData() also works, but each call fetches the default preferences again
     * into the shared static field.
     */
    public CacheData() {
        share = PreferenceManager.getDefaultSharedPreferences(AppClass.globalContext);
    }

    /**
     * Double-checked creation: the unlocked check skips the lock once the instance exists, and the
     * locked check stops two threads that both saw null from each building one.
     */
    public static CacheData getInstance() {
        if (cacheData == null) {
            synchronized (CacheData.class) {
                if (cacheData == null) {
                    cacheData = new CacheData();

                }
            }
        }
        return cacheData;
    }

    public void init() {

    }

    /**
     * 推送意向国家
     */

    public void setPushIntentCountry(Set<String> intentCountry) {
        // commit writes synchronously and blocks the calling thread until the value is stored.
        share.edit().putStringSet("push_intent_country", intentCountry).commit();
    }

    public Set<String> getPushIntentCountry() {
        // Falls back to a new empty set when the key is absent; under the SharedPreferences
        // contract, the set returned for a stored key must not be modified.
        return share.getStringSet("push_intent_country", new HashSet<String>());
    }
    /**
     * 推送意向方向
     */

    public void setPushIntentDriction(Set<String> intentDriction) {
        // The key spells Driction with a capital D, and getPushIntentDriction must use the same
        // string to read it back.
        share.edit().putStringSet("push_intent_Driction", intentDriction).commit();
    }

    public Set<String> getPushIntentDriction() {
        return share.getStringSet("push_intent_Driction", new HashSet<String>());
    }
    /**
     * 推送学历
     */
    public void setPushDegreeName(String degree) {
        share.edit().putString("push_degree", degree).commit();
    }

    public String getPushDegreeName() {
        // Push degree, major and school default to an empty string, not null, when never set.
        return share.getString("push_degree", "");
    }
    /**
     * 推送专业
     */
    public void setPushMajor(String major) {
        share.edit().putString("push_major", major).commit();
    }

    public String getPushMajor() {
        return share.getString("push_major", "");
    }

    /**
     * 推送学校
     */
    public void setPushSchool(String schoolName) {
        share.edit().putString("push_school", schoolName).commit();
    }

    public String getPushSchool() {
        return share.getString("push_school", "");
    }
    /**
     * 是否是超级用户
     */
    public void setIsAdmin(boolean isAdmin) {
        share.edit().putBoolean("is_admin", isAdmin).commit();
    }

    public boolean getIsAdmin() {
        return share.getBoolean("is_admin", false);
    }
    /**
     * 是否是专家
     */
    public void setIsExpert(int isExpert) {
        // Stored as an int rather than a boolean; getIsExpret reads the same isExpert key with a
        // default of 0.
        share.edit().putInt("isExpert", isExpert).commit();
    }

    public int getIsExpret() {
        return share.getInt("isExpert", 0);
    }

    /**
     * 是否出国意向
     */

    public String getIntentionState() {
        // Intention state is a string with an empty-string default, unlike major and current
        // education, which are longs defaulting to -1.
        return share.getString(INTENTION_STATE, "");
    }
    /**
     * 大学专业
     */

    public long getMajor() {
        // Returns -1 when no major has been saved.
        return share.getLong(MAJOR, -1);
    }
    /**
     * 现在学历
     */

    public long getCurrentEducation() {
        return share.getLong(CURRENT_EDUCATION, -1);
    }

    /**
     * 设置是否有出国意向
     */

    public void setIntentionState(String state) {
        share.edit().putString(INTENTION_STATE, state).commit();
    }
    /**
     * 设置现在学历
     */

    public void setCurrentEducation(long edu) {
        share.edit().putLong(CURRENT_EDUCATION, edu).commit();
    }
    /**
     * 设置大学专业
     */

    public void setMajor(long major) {
        share.edit().putLong(MAJOR, major).commit();
    }
    /**
     * 声音是否开启
     */

    public boolean getSettingSound() {
        // Sound and vibration default to on, so both stay enabled until false is stored.
        return share.getBoolean(SETTING_VOICE, true);
    }
    /**
     * 震动是否开启
     */

    public boolean getSettingShock() {
        return share.getBoolean(SETTING_SHOCK, true);
    }
    /**
     * 设置是否开启声音
     */
    public void setSettingSound(boolean openSound) {
        share.edit().putBoolean(SETTING_VOICE, openSound).commit();
    }
    /**
     * 设置是否震动
     */

    public void setSettingShock(boolean openShock) {
        share.edit().putBoolean(SETTING_SHOCK, openShock).commit();
    }

    /**
     * 获取推送状态
     */
    public boolean getPushStatus() {
        // Push is off by default until setPushStatus(true) is stored.
        return share.getBoolean(PUSH_STATUES, false);
    }
    /**
     * 设置推送状态
     */

    public void setPushStatus(boolean status) {
        share.edit().putBoolean(PUSH_STATUES, status).commit();
    }
    /**
     * 获取意向标签提交状态
     */
    public boolean getPushTagStatus() {
        // Records, separately from getPushStatus, whether the intent tags were submitted; it
        // defaults to false.
        return share.getBoolean("push_tag_status", false);
    }

    /**
     * 设置意向标签提交状态
     */
    public void setPushTagStatus(boolean status) {
        share.edit().putBoolean("push_tag_status", status).commit();
    }


    public String getUserName() {
        // Returns null when no user name is stored.
        return share.getString(USER_NAME, null);
    }

    public void setUserName(String userName) {
        share.edit().putString(USER_NAME, userName).commit();

    }

    public String getPassword() {
        return share.getString(PASSWORD, null);
    }

    public void setPassword(String password) {
        share.edit().putString(PASSWORD, password).commit();


    }

    public String getUserId() {
        // Falls back to the string "-1", never null, when no user id is saved; getSeniorId does
        // the same.
        return share.getString(USER_ID, "-1");
    }

    public void setUserId(String userId) {
        share.edit().putString(USER_ID, userId).commit();

    }

    public String getNickName() {
        return share.getString(NICK_NAME, null);
    }

    public void setNickName(String nickName) {
        share.edit().putString(NICK_NAME, nickName).commit();


    }

    public String getHeader() {
        return share.getString(HEADER, null);
    }

    public void setHeader(String header) {
        share.edit().putString(HEADER, header).commit();


    }

    public void setStudentId(String studentId) {
        share.edit().putString(STUDENT_ID, studentId).commit();
    }

    public String getStudentId() {
        return share.getString(STUDENT_ID, null);
    }

    public void setSeniorId(String seniorId) {
        share.edit().putString(SENIOR_ID, seniorId).commit();
    }

    public String getSeniorId() {
        return share.getString(SENIOR_ID, "-1");
    }

    public void setUserType(String type) {
        share.edit().putString(USER_TYPE, type).commit();
    }

    public String getUserType() {
        return share.getString(USER_TYPE, null);
    }

    public void setAppId(String appid) {
        share.edit().putString(APPID, appid).commit();
    }

    public String getAppId() {
        return share.getString(APPID, null);
    }

    public void setEasonName(String easonname) {
        share.edit().putString(EASONNAME, easonname).commit();

    }

    public String getEasonName() {
        return share.getString(EASONNAME, null);
    }

    public void setEasonPassword(String easonpassword) {
        share.edit().putString(EASONPASSWORD, easonpassword).commit();

    }

    public String getEasonPassword() {
        return share.getString(EASONPASSWORD, null);
    }

    public void setDirectionId(String directionId) {
        share.edit().putString(DIRECTION_ID, directionId).commit();
    }

    public String getDirectionId() {
        return share.getString(DIRECTION_ID, null);
    }

    public boolean getAutologin() {
        return share.getBoolean(AUTOLOGIN, false);
    }

    public void setAutologin(boolean isAuto) {
        share.edit().putBoolean(AUTOLOGIN, isAuto).commit();
    }

    public void setPreloadShow(boolean isShow) {
        share.edit().putBoolean(PRELOAD_SHOW, isShow).commit();
    }

    public boolean getPreloadShow() {
        // Defaults to false, and cleanCache sets it back to true after wiping everything else.
        return share.getBoolean(PRELOAD_SHOW, false);
    }

    public void setCountry(String country) {
        share.edit().putString(COUNTRY, country).commit();
    }

    public String getCountry() {
        return share.getString(COUNTRY, "");
    }

    public void setDirection(String direction) {
        share.edit().putString(DIRECTION, direction).commit();

    }

    public String getDirection() {
        return share.getString(DIRECTION, "");

    }

    public void setEducation(String education) {
        share.edit().putString(EDUCATION, education).commit();
    }

    public String getEducation() {
        return share.getString(EDUCATION, "");

    }

    public void setquestionPopShow(boolean showed) {
        // The setter is named setquestionPopShow while the getter is getquestionShow; both use the
        // same questionPopShow key.
        share.edit().putBoolean("questionPopShow", showed).commit();
    }

    public boolean getquestionShow() {
        return share.getBoolean("questionPopShow", false);
    }
    public void cleanCache() {
        // SharedPreferences applies clear before any puts in the same editor, whatever the call
        // order. Every key is erased and only PRELOAD_SHOW survives, set to true; push choices,
        // settings and login data are all lost.
        share.edit().clear().putBoolean(PRELOAD_SHOW, true).commit();
    }
    public void cleanAppID() {
        // Writing null through putString removes the key, so afterwards getUserType and getAppId
        // return their null defaults.
        setUserType(null);
        setAppId(null);
    }
}
