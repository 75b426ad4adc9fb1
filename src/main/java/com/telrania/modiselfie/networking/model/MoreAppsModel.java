/*
 * Carries a promoted-apps feed: an icon URL and a list of PromoAds entries, each with a display
 * name, an icon and an app identifier. Gson fills all of them under the SerializedName keys. The
 * fields are public and mutable. equals, hashCode and toString cover every field by value and
 * allow nulls, so two feeds are equal when their lists hold equal PromoAds in the same order.
 * MoreAppsLoader and MoreAppsCallback deliver this type, and AdAppsModel reuses PromoAds for its
 * entries.
 */
package com.telrania.modiselfie.networking.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class MoreAppsModel {

    @SerializedName(value = "iconUrl")
    public  String iconUrl;

    @SerializedName(value = "promoAds")
    public  List<PromoAds> promoAds;

    /**
     * One promoted app. AdAppsModel's list uses this type as well, so any change to its fields or
     * keys affects both feeds.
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
                    PromoAds that= (PromoAds) other;
                    // All three fields must match, and a null matches only a null.
                    if (Intrinsics.areEqual(this.name, that.name) &&  Intrinsics.areEqual(this.icon, that.icon) && Intrinsics.areEqual(this.appId, that.appId)) {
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
            // The hash builds up as (31 * h(name) + h(icon)) * 31 + h(appId), with null counted as
            // 0. For example, name and icon null with appId "a" gives 0, then 0, then 0 + 97 = 97.
            int result = (name != null ? name.hashCode() : 0) * 31;
            int result2 = (result + (icon != null ? icon.hashCode() : 0)) * 31;
            if (appId != null) {
                i = appId.hashCode();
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
        if (this != other) {
            if (other instanceof MoreAppsModel) {
                MoreAppsModel that= (MoreAppsModel) other;
                // The lists compare through List.equals, so they need the same length and pairwise
                // equal PromoAds in the same order.
                if (Intrinsics.areEqual(this.iconUrl, that.iconUrl) && Intrinsics.areEqual(this.promoAds, that.promoAds)) {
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
        int result = (iconUrl != null ? iconUrl.hashCode() : 0) * 31;
        return result + (promoAds != null ? promoAds.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The string prints promoAds under the label "list", so log searches should look for that
        // label.
        return "MoreAppsModel(iconUrl=" + iconUrl + ", list=" + promoAds + ")";
    }
}
