/*
 * Gson model for one winner record, with nested UserModel and EventModel objects, that can also be
 * passed between Android components as a Parcelable. writeToParcel writes nine string fields and
 * the private Parcel constructor reads them back in the same order. descriptionAr, packageID, user
 * and event are not written, so a copy rebuilt from a Parcel has them null.
 */
package com.ralritix.quizcash.model.winner;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WinnerModel implements Parcelable {

	/**
	 * Android looks up this public static field named CREATOR to rebuild instances from a Parcel;
	 * newArray sizes arrays for typed array unmarshalling.
	 */
	public static final Creator<WinnerModel> CREATOR = new Creator<WinnerModel>() {
		@Override
		public WinnerModel createFromParcel(Parcel in) {
			return new WinnerModel(in);
		}

		@Override
		public WinnerModel[] newArray(int size) {
			return new WinnerModel[size];
		}
	};
	@Expose
	@SerializedName("amount")
	private String amount;
	@Expose
	@SerializedName("date")
	private String date;
	@Expose
	@SerializedName("descriptionAr")
	private String descriptionAr;
	@Expose
	@SerializedName("user")
	private UserModel user;
	@Expose
	@SerializedName("packageID")
	private String packageID;
	@Expose
	@SerializedName("id")
	private String id;
	@Expose
	@SerializedName("eventID")
	private String eventID;
	@Expose
	@SerializedName("userID")
	private String userID;
	@Expose
	@SerializedName("descriptionEn")
	private String descriptionEn;
	@Expose
	@SerializedName("type")
	private String type;
	@Expose
	@SerializedName("prizeID")
	private String prizeID;
	@Expose
	@SerializedName("status")
	private String status;
	@Expose
	@SerializedName("event")
	private EventModel event;

	/**
	 * Reads must follow the exact order of writeToParcel, since a Parcel stores values by
	 * position, not by name; reading amount before date, for example, would swap those two values.
	 */
	private WinnerModel(Parcel in) {
		id = in.readString();
		eventID = in.readString();
		userID = in.readString();
		prizeID = in.readString();
		status = in.readString();
		descriptionEn = in.readString();
		type = in.readString();
		date = in.readString();
		amount = in.readString();
	}

	/**
	 * Lets Gson, or other code, create an empty instance whose fields are filled afterwards.
	 */
	public WinnerModel() {
	}

	public String getAmount() {
		return amount;
	}

	public String getDate() {
		return date;
	}

	/**
	 * This method and getPackageID return Object although both fields are Strings, so callers must
	 * cast to use them as text.
	 */
	public Object getDescriptionAr() {
		return descriptionAr;
	}

	public String getDescriptionEn() {
		return descriptionEn;
	}

	public EventModel getEvent() {
		return event;
	}

	public String getEventID() {
		return eventID;
	}

	public String getId() {
		return id;
	}

	public Object getPackageID() {
		return packageID;
	}

	public String getPrizeID() {
		return prizeID;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public UserModel getUser() {
		return user;
	}

	public String getUserID() {
		return userID;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDescriptionAr(String descriptionAr) {
		this.descriptionAr = descriptionAr;
	}

	public void setDescriptionEn(String descriptionEn) {
		this.descriptionEn = descriptionEn;
	}

	public void setEvent(EventModel event) {
		this.event = event;
	}

	public void setEventID(String eventID) {
		this.eventID = eventID;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPackageID(String packageID) {
		this.packageID = packageID;
	}

	public void setPrizeID(String prizeID) {
		this.prizeID = prizeID;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUser(UserModel user) {
		this.user = user;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	@Override
	public int describeContents() {
		// Zero means the parcelled data holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order from id through amount is the layout that the Parcel constructor reads, so a
		// field must be added or moved on both sides together.
		dest.writeString(id);
		dest.writeString(eventID);
		dest.writeString(userID);
		dest.writeString(prizeID);
		dest.writeString(status);
		dest.writeString(descriptionEn);
		dest.writeString(type);
		dest.writeString(date);
		dest.writeString(amount);
	}
}
