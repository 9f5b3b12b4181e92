/*
 * Pages through a list of WebImage items full screen. A horizontal RecyclerView with a
 * PagerSnapHelper makes each swipe stop on exactly one image. Each page loads the widest variant
 * of its image with Glide. createIntent puts the list and the start index under the keys onCreate
 * reads.
 */
package com.vk.superapp.browser.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.vk.superapp.api.dto.app.WebImage

/**
 * Shows a mini app's images one per page, swiped sideways, starting at the given index.
 */
class VkImagesPreviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val images = intent.getParcelableArrayListExtra<WebImage>(KEY_IMAGES).orEmpty()
        val pager = RecyclerView(this)
        pager.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(pager)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                    // Each page is as wide as the pager, which together with the snap helper shows
                    // one image per screen.
                    layoutParams = RecyclerView.LayoutParams(parent.width, ViewGroup.LayoutParams.MATCH_PARENT)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The widest size is chosen: widths 130, 604 and 1280 pick the 1280 one. An image
                // with no sizes passes a null url to Glide.
                val url = images[position].images.maxByOrNull { it.width }?.url
                Glide.with(holder.itemView).load(url).into(holder.itemView as ImageView)
            }

            override fun getItemCount(): Int = images.size
        }
        setContentView(pager)
        // The start index is applied only on first creation, so a recreated activity does not jump
        // back to it.
        if (savedInstanceState == null) pager.scrollToPosition(intent.getIntExtra(KEY_START, 0))
    }

    companion object {
        private const val KEY_IMAGES = "images"
        private const val KEY_START = "start_index"

        fun createIntent(context: Context, images: List<WebImage>, startIndex: Int): Intent =
            Intent(context, VkImagesPreviewActivity::class.java)
                .putParcelableArrayListExtra(KEY_IMAGES, ArrayList(images))
                .putExtra(KEY_START, startIndex)
    }
}
