/*
 * Describes a remote catalogue of images: a base imageUrl plus a list of BordersArray entries,
 * each naming one image. Gson fills it, and the list key may appear as "borders", "bokeh" or
 * "lighting", so one class parses several such catalogues. Both classes have only private
 * constructors, so code outside the class gets instances only by reflective creation, as Gson
 * does. Equality and hashing compare every field by value, with nulls allowed, and BordersLoader
 * delivers the parsed result to its listener.
 */
package com.telrania.modiselfie.networking.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class BordersModel {

    @SerializedName(value = "imageUrl")
    public final String imageUrl = null;

    /**
     * Gson maps whichever of the three keys the JSON holds to this field, so a maintainer adding a
     * new catalogue name extends the alternate list here.
     */
    @SerializedName(value = "borders", alternate = {"bokeh", "lighting"})
    public final List<BordersArray> borders = null;

    private BordersModel() {}

    public static final class BordersArray {
        @SerializedName(value = "image")
        public final String image = null;

        private BordersArray() {}

        @Override
        public final String toString() {
            return "BordersArray(image=" + image + ")";
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof BordersArray)) {
                return false;
            }

            BordersArray bordersArray = (BordersArray) obj;
            // Only the image name decides equality, and two entries that both have a null image
            // are equal.
            if (!Intrinsics.areEqual(image, bordersArray.image)) {
                return false;
            }
            return true;
        }


        @Override
        public final int hashCode() {
            // A null image hashes to 0, which keeps the hash consistent with equals for null
            // values.
            return image != null ? image.hashCode() : 0;
        }
    }

    @Override
    public final String toString() {
        return "BordersModel(imageUrl=" + imageUrl + ", array=" + borders + ")";
    }


    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BordersModel)) {
            return false;
        }

        BordersModel bordersModel = (BordersModel) obj;
        if (!Intrinsics.areEqual(imageUrl, bordersModel.imageUrl)) {
            return false;
        }
        // The list comparison uses List.equals, so it goes element by element through
        // BordersArray.equals and the order of the elements matters.
        if (!Intrinsics.areEqual(borders, bordersModel.borders)) {
            return false;
        }

        return true;
    }


    @Override
    public final int hashCode() {
        int result = (imageUrl != null ? imageUrl.hashCode() : 0) * 31;
        // The hash is 31 * hash(imageUrl) + hash(borders), with null counted as 0.
        return result + (borders != null ? borders.hashCode() : 0);
    }
}
