/*
 * Holds the user's identity, login token, display names, photos, easemobId, verification state and
 * trial time as mutable fields behind getters and setters. Strings start empty and numbers at
 * zero, so by the class doc a new MyUser reads as under review with no trial time left; code that
 * builds a user has to set both values rather than rely on the defaults.
 */
package model;

import java.io.Serializable;

/**
 * The user. state: -1 not verified, 0 under review, 1 verified, 2 rejected (msg says why);
 * remainTime is the trial time left in ms, -1 before the trial started.
 */
public class MyUser implements Serializable {

    private String userId = "";
    private String username = "";
    private String token = "";
    private String name = "";
    private String photo = "";
    private String smallPhoto = "";
    private String tagPhoto = "";
    private String easemobId = "";
    /**
     * state defaults to 0, so a MyUser built without setState reads as under review, not as
     * unverified (-1).
     */
    private int state;
    /**
     * remainTime is a long because an int of milliseconds tops out near 24.8 days; zero until set,
     * which reads as no time left rather than -1, not yet started.
     */
    private long remainTime;
    /**
     * Nothing here clears msg when state changes, so an old reason stays until it is overwritten.
     */
    private String msg = "";
    private int type;

    public String getEasemobId() {
        return easemobId;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public String getSmallPhoto() {
        return smallPhoto;
    }

    public int getState() {
        return state;
    }

    public String getTagPhoto() {
        return tagPhoto;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setEasemobId(String easemobId) {
        this.easemobId = easemobId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public void setSmallPhoto(String smallPhoto) {
        this.smallPhoto = smallPhoto;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTagPhoto(String tagPhoto) {
        this.tagPhoto = tagPhoto;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
