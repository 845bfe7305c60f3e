/*
 * Gson model for an event attached to a winner; every field is marked @Expose and named after its
 * JSON key, and all values are held as text except descriptionEn.
 */
package com.ralritix.quizcash.model.winner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventModel {

	@Expose
	@SerializedName("activityID")
	private String activityID;
	@Expose
	@SerializedName("date")
	private String date;
	@Expose
	@SerializedName("descriptionAr")
	private String descriptionAr;
	/**
	 * Typed as Object, this takes whatever JSON type arrives: Gson stores a string as String, a
	 * number as Double and an object as a map, so callers must check the type before casting.
	 */
	@Expose
	@SerializedName("descriptionEn")
	private Object descriptionEn;
	/**
	 * Identifiers such as id, activityID and prizeID are kept as strings, so compare them with
	 * equals rather than numerically.
	 */
	@Expose
	@SerializedName("id")
	private String id;
	@Expose
	@SerializedName("prizeID")
	private String prizeID;
	@Expose
	@SerializedName("status")
	private String status;
	@Expose
	@SerializedName("type")
	private String type;

	public String getActivityID(){
		return activityID;
	}

	public String getDate(){
		return date;
	}

	public String getDescriptionAr(){
		return descriptionAr;
	}

	public Object getDescriptionEn(){
		return descriptionEn;
	}

	public String getId(){
		return id;
	}

	public String getPrizeID(){
		return prizeID;
	}

	public String getStatus(){
		return status;
	}

	public String getType(){
		return type;
	}

	public void setActivityID(String activityID){
		this.activityID = activityID;
	}

	public void setDate(String date){
		this.date = date;
	}

	public void setDescriptionAr(String descriptionAr){
		this.descriptionAr = descriptionAr;
	}

	public void setDescriptionEn(Object descriptionEn){
		this.descriptionEn = descriptionEn;
	}

	public void setId(String id){
		this.id = id;
	}

	public void setPrizeID(String prizeID){
		this.prizeID = prizeID;
	}

	public void setStatus(String status){
		this.status = status;
	}

	public void setType(String type){
		this.type = type;
	}
}
