/*
 * Holds one ranking entry read by Gson from the JSON keys id, descriptionEn, descriptionAr and
 * rankImagePath, with a getter and setter for each. The constructor and the three String setters
 * pass each value through Kotlin's Intrinsics.checkNotNullParameter, which throws on null, so code
 * that uses them cannot store null text. Gson writes fields directly rather than through these
 * methods, so a key missing from the JSON can still leave a field null.
 */
package com.ralritix.quizcash.model.ranking.user.other;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerModel {
    @SerializedName("id")
    private int id;

    @SerializedName("descriptionEn")
    private String descriptionEn;


    @SerializedName("descriptionAr")
    private String descriptionAr;


    @SerializedName("rankImagePath")
    private String rankImagePath;

    public final String getDescriptionAr() {
        return this.descriptionAr;
    }

    public final String getDescriptionEn() {
        return this.descriptionEn;
    }

    public final int getId() {
        return this.id;
    }

    public final String getRankImagePath() {
        return this.rankImagePath;
    }

    public final void setDescriptionAr(String descriptionAr) {
        Intrinsics.checkNotNullParameter(descriptionAr, "<set-?>");
        this.descriptionAr = descriptionAr;
    }

    public final void setDescriptionEn(String descriptionEn) {
        Intrinsics.checkNotNullParameter(descriptionEn, "<set-?>");
        this.descriptionEn = descriptionEn;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setRankImagePath(String rankImagePath) {
        Intrinsics.checkNotNullParameter(rankImagePath, "<set-?>");
        this.rankImagePath = rankImagePath;
    }

    /**
     * All three strings are checked before any field is assigned, so a null argument stops
     * construction before any state is set; id is a primitive int and needs no check.
     */
    public PlayerModel(int id, String descriptionEn, String descriptionAr, String rankImagePath) {
        super();
        Intrinsics.checkNotNullParameter(descriptionEn, "descriptionEn");
        Intrinsics.checkNotNullParameter(descriptionAr, "descriptionAr");
        Intrinsics.checkNotNullParameter(rankImagePath, "rankImagePath");
        this.id = id;
        this.descriptionEn = descriptionEn;
        this.descriptionAr = descriptionAr;
        this.rankImagePath = rankImagePath;
    }
}
