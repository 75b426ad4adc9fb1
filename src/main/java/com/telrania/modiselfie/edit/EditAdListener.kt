package com.telrania.modiselfie.edit

import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.telrania.modiselfie.ViewIds

class EditAdListener(private val activity: EditActivity) : AdListener() {
    override fun b() {
        super.b()
        activity.interstitialAd.loadAd(AdRequest.Builder().build())

        when (activity.selectedMode) {
            0 -> {
                activity.flFrames.visibility = View.VISIBLE
            }
            1 -> {
                activity.flFrames.visibility = View.VISIBLE
            }
            2 -> {
                if (activity.stickersModel != null) {
                    if (activity.findViewById<LinearLayout>(ViewIds.Id.ll_sticker).translationY > activity.findViewById<LinearLayout>(
                            ViewIds.Id.ll_sticker
                        ).height) {
                        activity.hideStickerPanel()
                    }

                    activity.showStickerCategories(activity.stickersModel!!)
                    activity.editPresenter.loadStickers(activity.stickersModel!!.categories[0].id.toInt())
                }
            }
            3 -> {
                if (activity.overlaysModel != null) {
                    if (activity.findViewById<LinearLayout>(ViewIds.Id.ll_sticker).translationY > activity.findViewById<LinearLayout>(
                            ViewIds.Id.ll_sticker
                        ).height) {
                        activity.hideStickerPanel()
                    }

                    activity.showStickerCategories(activity.overlaysModel!!)
                    activity.editPresenter.loadStickers(activity.overlaysModel!!.categories[0].id.toInt())
                }
            }
            4 -> {
            }
            5 -> {
                activity.editPresenter.saveImage(activity.captureCollage(),activity)
            }
        }
    }
}
