/*
 * Serializable data holder for a category: an int id, English and Arabic descriptions, and created
 * and updated values kept as strings without parsing.
 */
package com.ralritix.quizcash.model;

import java.io.Serializable;

public final class Category implements Serializable {

    private int id;

    private String descriptionEn;

    private String descriptionAr;

    private String createdOn;

    private String updatedOn;

    /**
     * All four strings start empty rather than null and id stays 0, so a new Category reads as a
     * blank record; Question's constructor creates one of these as its default category.
     */
    public Category() {
        descriptionEn = "";
        descriptionAr = "";
        createdOn = "";
        updatedOn = "";
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getDescriptionEn() {
        return descriptionEn;
    }

    public final void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public final String getDescriptionAr() {
        return descriptionAr;
    }

    public final void setDescriptionAr(String descriptionAr) {
        this.descriptionAr = descriptionAr;
    }

    public final String getCreatedOn() {
        return createdOn;
    }

    public final void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public final String getUpdatedOn() {
        return updatedOn;
    }

    public final void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }
}
