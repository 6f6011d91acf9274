/*
 * Banner asks createViewHolder for a holder for each page. createView builds one center-cropped
 * ImageView and keeps it, and onBind then fills that same view with the page's picture, title and
 * tap action, so createView must run before onBind.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.calrovel.live.activity.WebActivity
import com.calrovel.live.model.WebTransportModel
import com.calvetro.Banner
import com.galmeto.base.bean.BannerModel
import com.pince.imageloader.ImageLoader

/**
 * The hot page's banner pages: each shows its picture and opens its web page when tapped.
 */
class BannerHolderCreator : Banner.HolderCreator {

    override fun createViewHolder(): Banner.ViewHolder<BannerModel> = object : Banner.ViewHolder<BannerModel> {
        private lateinit var image: ImageView

        override fun createView(context: Context): View {
            image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            return image
        }

        override fun onBind(context: Context, position: Int, data: BannerModel) {
            ImageLoader.with(context).load(data.img).into(image)
            image.contentDescription = data.title
            // The listener is set again on every bind, so a reused view opens the page it was
            // bound to last; a banner without a link still shows its picture, but tapping it does
            // nothing.
            image.setOnClickListener {
                if (!data.href.isNullOrEmpty()) {
                    val model = WebTransportModel()
                    model.url = data.href
                    model.title = data.title
                    WebActivity.startWebActivity(context, model)
                }
            }
        }
    }
}
