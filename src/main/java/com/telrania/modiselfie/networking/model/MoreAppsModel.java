package com.telrania.modiselfie.networking.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

/**
 * Gson model for the more-apps response: an icon base URL and a list of promoted apps.
 */
public final class MoreAppsModel {

    @SerializedName(value = "iconUrl")
    public  String iconUrl;

    @SerializedName(value = "promoAds")
    public  List<PromoAds> promoAds;

    /**
     * One promoted app. AdAppsModel reuses this class, so a field change affects both payloads.
     */
    public static final class PromoAds {
        @SerializedName(value = "name")
        public String name;

        @SerializedName(value = "icon")
        public String icon;

        @SerializedName(value = "appId")
        public String appId;

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof PromoAds) {
                    PromoAds other2= (PromoAds) other;
                    // All three fields must match. A null equals only null.
                    if (Intrinsics.areEqual(this.name, other2.name) &&  Intrinsics.areEqual(this.icon, other2.icon) && Intrinsics.areEqual(this.appId, other2.appId)) {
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
            String str = this.name;
            int i = 0;
            // The hash is built as ((name*31)+icon)*31+appId, with null as 0. For name, icon and
            // appId hashes of 1, 2 and 3 that gives (31+2)*31+3 = 1026.
            int result = (str != null ? str.hashCode() : 0) * 31;
            String str2 = this.icon;
            int result2 = (result + (str2 != null ? str2.hashCode() : 0)) * 31;
            String str3 = this.appId;
            if (str3 != null) {
                i = str3.hashCode();
            }
            return result2 + i;
        }

        @Override
        public final String toString() {
            return "PromoAds(name=" + name + ", icon=" + icon + ", appId=" + appId + ")";
        }
    }

    @Override
    public final boolean equals(Object other) {
        // The identity check comes first. Otherwise the type must match, and then both fields.
        if (this != other) {
            if (other instanceof MoreAppsModel) {
                MoreAppsModel other2= (MoreAppsModel) other;
                if (Intrinsics.areEqual(this.iconUrl, other2.iconUrl) && Intrinsics.areEqual(this.promoAds, other2.promoAds)) {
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
        // A null iconUrl and null promoAds hash to 0, matching equals on two empty models.
        int i = (str != null ? str.hashCode() : 0) * 31;
        List<PromoAds> list = this.promoAds;
        return i + (list != null ? list.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The label "list" in the output stands for promoAds.
        return "MoreAppsModel(iconUrl=" + iconUrl + ", list=" + promoAds + ")";
    }
}
