/*
 * Gson fills the four private fields by their JSON keys, and the getters only read them back;
 * there are no setters.
 */
package com.ralritix.quizcash.model.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user inside LoginWrapper. Every field stays null when its key is missing.
 */
public class LoginModel {

    /**
     * Gson matches the key "userID" with its case, so a reply sending "userId" leaves this null.
     */
    @SerializedName("userID")
    @Expose
    private String userID;

    @SerializedName("firstName")
    @Expose
    private String firstName;

    @SerializedName("imagePath")
    @Expose
    private String imagePath;

    @SerializedName("token")
    @Expose
    private String token;

    public String getUserID() {
        return userID;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getToken() {
        return token;
    }
}
