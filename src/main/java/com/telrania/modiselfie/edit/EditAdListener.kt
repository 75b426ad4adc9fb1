/*
 * Reacts to interstitial ad events on the edit screen. If the ad fails, the frames grid is shown.
 * When the ad closes, the next ad is requested at once. Then the work the ad interrupted is
 * resumed, chosen by the activity's selectedMode: showing frames, loading the first sticker or
 * overlay category, or saving the collage.
 */
package com.telrania.modiselfie.edit

import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.telrania.modiselfie.ViewIds

class EditAdListener(private val activity: EditActivity) : AdListener() {
    override fun onAdFailedToLoad(errorCode: Int) {
        super.onAdFailedToLoad(errorCode)
        // If the ad fails to load, the frames grid is shown in its place, whatever tab is
        // active.
        activity.flFrames.visibility = View.VISIBLE
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Runs before the mode branch in every case, so an ad is already loading for the next
        // display.
        activity.interstitialAd.loadAd(AdRequest.Builder().build())

        // Mode 4, and any value outside 0 to 5, leaves the screen unchanged.
        when (activity.selectedMode) {
            0 -> {
                activity.flFrames.visibility = View.VISIBLE
            }
            1 -> {
                activity.flFrames.visibility = View.VISIBLE
            }
            2 -> {
                // Nothing loads until the sticker model exists. When the panel's translationY
                // exceeds its height, hideStickerPanel runs first. Then the first category is
                // shown by default, so the model needs at least one category whose refCode parses
                // as an Int.
                if (activity.stickersModel != null) {
                    if (activity.findViewById<LinearLayout>(ViewIds.Id.ll_sticker)!!.translationY > activity.findViewById<LinearLayout>(
                            ViewIds.Id.ll_sticker
                        )!!.height) {
                        activity.hideStickerPanel()
                    }

                    activity.setCategoriesAdapter(activity.stickersModel!!)
                    activity.editPresenter.loadStickers(activity.stickersModel!!.categories[0].refCode.toInt())
                }
            }
            3 -> {
                // Same steps as mode 2, but with the overlay model, using the same panel, adapter
                // and loader.
                if (activity.overlaysModel != null) {
                    if (activity.findViewById<LinearLayout>(ViewIds.Id.ll_sticker)!!.translationY > activity.findViewById<LinearLayout>(
                            ViewIds.Id.ll_sticker
                        )!!.height) {
                        activity.hideStickerPanel()
                    }

                    activity.setCategoriesAdapter(activity.overlaysModel!!)
                    activity.editPresenter.loadStickers(activity.overlaysModel!!.categories[0].refCode.toInt())
                }
            }
            4 -> {
            }
            5 -> {
                // Captures the composed image and passes it, with the activity, to the presenter
                // to save.
                activity.editPresenter.saveImage(activity.captureCollage(),activity)
            }
        }
    }
}
