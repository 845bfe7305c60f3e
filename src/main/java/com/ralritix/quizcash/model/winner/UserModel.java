/*
 * Gson model for the user attached to a winner; each field is marked @Expose and named after its
 * JSON key, with a getter and setter for each. Five fields are typed as Object and the rest as
 * String, so nothing here converts a value to a number, boolean or date.
 */
package com.ralritix.quizcash.model.winner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserModel {

	/**
	 * Object fields hold the JSON value in whatever form Gson produces, such as String for text,
	 * Double for a number or null for JSON null, so callers need an instanceof check before
	 * casting.
	 */
	@Expose
	@SerializedName("gender")
	private Object gender;
	@Expose
	@SerializedName("lastName")
	private Object lastName;
	@Expose
	@SerializedName("firstName")
	private String firstName;
	/**
	 * imagePath and imagePath2 are public, so other code can read or overwrite them without going
	 * through the accessors.
	 */
	@Expose
	@SerializedName("imagePath")
	public String imagePath;
	@Expose
	@SerializedName("imagePath2")
	public String imagePath2;
	/**
	 * Held as text, so an admin check must compare strings rather than test a boolean.
	 */
	@Expose
	@SerializedName("isAdmin")
	private String isAdmin;
	@Expose
	@SerializedName("username")
	private Object username;
	@Expose
	@SerializedName("email")
	private String email;
	@Expose
	@SerializedName("platform")
	private Object platform;
	@Expose
	@SerializedName("roleID")
	private Object roleID;
	/**
	 * Timestamps stay as the raw strings from the JSON; nothing here parses them.
	 */
	@Expose
	@SerializedName("createdOn")
	private String createdOn;
	@Expose
	@SerializedName("updatedOn")
	private String updatedOn;
	@Expose
	@SerializedName("id")
	private String id;

	public Object getGender(){
		return gender;
	}

	public Object getLastName(){
		return lastName;
	}

	public String getFirstName(){
		return firstName;
	}

	public String getImagePath(){
		return imagePath;
	}

	public String getImagePath2(){
		return imagePath2;
	}

	public String getIsAdmin(){
		return isAdmin;
	}

	public Object getUsername(){
		return username;
	}

	public String getEmail(){
		return email;
	}

	public Object getPlatform(){
		return platform;
	}

	public Object getRoleID(){
		return roleID;
	}

	public String getCreatedOn(){
		return createdOn;
	}

	public String getUpdatedOn(){
		return updatedOn;
	}

	public String getId(){
		return id;
	}

	public void setGender(Object gender){
		this.gender = gender;
	}

	public void setLastName(Object lastName){
		this.lastName = lastName;
	}

	public void setFirstName(String firstName){
		this.firstName = firstName;
	}

	public void setImagePath(String imagePath){
		this.imagePath = imagePath;
	}

	public void setImagePath2(String imagePath2){
		this.imagePath2 = imagePath2;
	}

	public void setIsAdmin(String isAdmin){
		this.isAdmin = isAdmin;
	}

	public void setUsername(Object username){
		this.username = username;
	}

	public void setEmail(String email){
		this.email = email;
	}

	public void setPlatform(Object platform){
		this.platform = platform;
	}

	public void setRoleID(Object roleID){
		this.roleID = roleID;
	}

	public void setCreatedOn(String createdOn){
		this.createdOn = createdOn;
	}

	public void setUpdatedOn(String updatedOn){
		this.updatedOn = updatedOn;
	}

	public void setId(String id){
		this.id = id;
	}
}
