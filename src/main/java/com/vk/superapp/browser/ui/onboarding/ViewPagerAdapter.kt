/*
 * Supplies the onboarding sheet's pages from a list that setData replaces whole, redrawing every
 * page. Each holder builds a vertical page of picture, title and subtitle in code. Binding prefers
 * the step's ready bitmap and falls back to loading its url with Glide.
 */
package com.vk.superapp.browser.ui.onboarding

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * Pages of the onboarding sheet: one page a step, with the step's picture (its blob, else its
 * url), title and subtitle.
 */
internal class ViewPagerAdapter : RecyclerView.Adapter<ViewPagerAdapter.StepHolder>() {

    private var steps: List<OnboardingModalBottomSheet.OnboardingStep> = emptyList()

    fun setData(steps: List<OnboardingModalBottomSheet.OnboardingStep>) {
        this.steps = steps
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = steps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepHolder {
        val page = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return StepHolder(page, ImageView(parent.context), TextView(parent.context), TextView(parent.context))
    }

    override fun onBindViewHolder(holder: StepHolder, position: Int) {
        val step = steps[position]
        val bitmap = step.blobBitmap
        // Any Glide load still pending on a recycled holder is cancelled first, so an earlier
        // step's image cannot land over this step's bitmap.
        Glide.with(holder.image).clear(holder.image)
        if (bitmap != null) holder.image.setImageBitmap(bitmap) else Glide.with(holder.image).load(step.url).into(holder.image)
        holder.title.text = step.title
        holder.subtitle.text = step.subtitle
    }

    class StepHolder(
        page: LinearLayout,
        val image: ImageView,
        val title: TextView,
        val subtitle: TextView,
    ) : RecyclerView.ViewHolder(page) {
        /**
         * The views are added once, when the holder is made, and binding only changes their
         * contents.
         */
        init {
            page.addView(image)
            page.addView(title)
            page.addView(subtitle)
        }
    }
}
