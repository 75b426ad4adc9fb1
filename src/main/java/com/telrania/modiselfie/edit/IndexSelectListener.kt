/*
 * Loads a tapped category's stickers by passing its id straight to the presenter.
 */
package com.telrania.modiselfie.edit

import com.telrania.modiselfie.edit.adapter.StickerCategoryAdapter

class IndexSelectListener(private val activity: EditActivity) : StickerCategoryAdapter.OnCategoryClickListener {
    override fun onCategoryClick(categoryId: Int) {
        activity.editPresenter.loadStickers(categoryId)
    }
}
