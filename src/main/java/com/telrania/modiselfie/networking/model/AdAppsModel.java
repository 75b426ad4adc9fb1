package com.telrania.modiselfie.networking.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

/**
 * Gson model for the ad apps response. It reuses the PromoAds entries of MoreAppsModel.
 */
public final class AdAppsModel {

    @SerializedName(value = "iconUrl")
    public  String iconUrl;

    @SerializedName(value = "promoAds")
    public  List<MoreAppsModel.PromoAds> promoAds;

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AdAppsModel) {
                AdAppsModel other2= (AdAppsModel) other;
                // Null fields compare equal only to null. Lists compare element by element.
                if (Intrinsics.areEqual(this.iconUrl, other2.iconUrl) && Intrinsics.areEqual(this.promoAds, other2.promoAds) ) {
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
        String str = this.iconUrl;
        // A null field hashes as 0, for example iconUrl null and promoAds null gives 0*31+0 = 0.
        int i = (str != null ? str.hashCode() : 0) * 31;
        List<MoreAppsModel.PromoAds> list = this.promoAds;
        return i + (list != null ? list.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The label "list" in the output stands for promoAds.
        return "AdAppsModel(iconUrl=" + iconUrl + ", list=" + promoAds + ")";
    }
}
