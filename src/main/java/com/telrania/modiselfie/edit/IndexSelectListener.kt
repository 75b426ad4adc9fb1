package com.telrania.modiselfie.edit

import com.telrania.modiselfie.edit.adapter.StickerCategoryAdapter

class IndexSelectListener(private val activity: EditActivity) : StickerCategoryAdapter.OnCategoryClickListener {
    override fun onCategoryClick(position: Int) {
        activity.editPresenter.loadStickers(position)
    }
}
