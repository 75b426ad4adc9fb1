/*
 * Carries one promoted-apps response that Gson fills through the SerializedName keys, and it
 * reuses MoreAppsModel.PromoAds for each entry. AdRequest and AdAppsCallback produce it and hand
 * it to the listener. Equality, hashing and toString are value-based over both fields, and either
 * field may be null.
 */
package com.telrania.modiselfie.networking.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class AdAppsModel {

    @SerializedName(value = "iconUrl")
    public  String iconUrl;

    @SerializedName(value = "promoAds")
    public  List<MoreAppsModel.PromoAds> promoAds;

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AdAppsModel) {
                AdAppsModel that= (AdAppsModel) other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise uses equals, so two
                // instances whose fields are all null compare equal.
                if (Intrinsics.areEqual(this.iconUrl, that.iconUrl) && Intrinsics.areEqual(this.promoAds, that.promoAds) ) {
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
        // The hash is 31 * hash(iconUrl) + hash(promoAds), with null counted as 0; for example,
        // both fields null gives 0.
        int result = (iconUrl != null ? iconUrl.hashCode() : 0) * 31;
        return result + (promoAds != null ? promoAds.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "AdAppsModel(iconUrl=" + iconUrl + ", list=" + promoAds + ")";
    }
}
