/*
 * Describes a sticker-style catalogue: a base imageUrl plus a list of Categories, each with an
 * identifier and an image. Gson fills the list from "categories", "stickers" or "overlays", so one
 * class serves all three feeds. Categories takes its refCode from the JSON key "id". Equality,
 * hashing and toString are value-based over every field, with nulls allowed. StickersLoader and
 * StickersCallback deliver the parsed result.
 */
package com.telrania.modiselfie.networking.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class StickersModel {

    @SerializedName(value = "imageUrl")
    public  String imageUrl;

    /**
     * Whichever of the three keys the JSON holds lands in this field, so a new feed name must be
     * added to the alternate list.
     */
    @SerializedName(value = "categories", alternate = {"stickers", "overlays"})
    public  List<Categories> categories;

    public static final class Categories {
        /**
         * The JSON key is "id" even though the field is named refCode, so renaming the field
         * leaves parsing unchanged but the key must stay "id".
         */
        @SerializedName(value = "id")
        public  String refCode;

        @SerializedName(value = "image")
        public  String image;

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Categories) {
                    Categories that= (Categories) other;
                    // Two categories are equal only if both the identifier and the image match,
                    // and a null matches only a null.
                    if (Intrinsics.areEqual(this.refCode, that.refCode) && Intrinsics.areEqual(this.image, that.image)) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            int i = 0;
            // For example, refCode "a" and a null image give 97 * 31 = 3007, plus 0, which is
            // 3007.
            int result = (refCode != null ? refCode.hashCode() : 0) * 31;
            if (image != null) {
                i = image.hashCode();
            }
            return result + i;
        }

        @Override
        public final String toString() {
            return "Categories(refCode=" + refCode + ", image=" + image + ")";
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof StickersModel) {
                StickersModel that= (StickersModel) other;
                // The categories lists compare element by element through Categories.equals, so
                // order matters.
                if (Intrinsics.areEqual(this.imageUrl, that.imageUrl) && Intrinsics.areEqual(this.categories, that.categories)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = (imageUrl != null ? imageUrl.hashCode() : 0) * 31;
        // The hash is 31 * hash(imageUrl) + hash(categories), with null counted as 0.
        return result + (categories != null ? categories.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "StickersModel(imageUrl=" + imageUrl + ", list=" + categories + ")";
    }
}
