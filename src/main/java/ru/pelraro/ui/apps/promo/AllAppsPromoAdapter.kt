/*
 * Lists appwall banners in a RecyclerView and reports each banner's first display to the ads
 * manager for the current slot. The hosting code sets the slot and click listener, then pushes
 * data through setBanners, which replaces the list and redraws every row. Show reports are keyed
 * by banner id and never reset, so re-binding or re-setting the same banners reports nothing new.
 */
package ru.pelraro.ui.apps.promo

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.my.mail.R
import com.my.target.common.models.ImageData
import com.my.target.nativeads.banners.NativeAppwallBanner

import ru.pelraro.logic.mytarget.MyTargetAdsManager

class AllAppsPromoAdapter(private val myTargetAdsManager: MyTargetAdsManager) :
    RecyclerView.Adapter<AllAppsPromoAdapter.AppPromoViewHolder>() {

    /**
     * Read at each first show report, so it must be set before rows are bound; otherwise reports
     * go to slot 0.
     */
    private var slot: Int = 0
    /**
     * Each row captures the listener at bind time, so rows bound before a listener is set ignore
     * clicks until they are bound again.
     */
    private var clickListener: OnBannerClickListener? = null
    private val banners = ArrayList<NativeAppwallBanner>()
    /**
     * Ids already reported; a linear list whose entries persist across setBanners calls.
     */
    private val shownBannerIds = ArrayList<String>()

    override fun onBindViewHolder(holder: AppPromoViewHolder, position: Int) {
        val banner = banners[position]
        holder.bind(banner, clickListener)
        // Report a banner show only once per banner id
        if (!shownBannerIds.contains(banner.id)) {
            shownBannerIds.add(banner.id)
            myTargetAdsManager.handleBannerShow(slot, banner)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppPromoViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return AppPromoViewHolder(layoutInflater, parent)
    }

    override fun getItemCount(): Int = banners.size

    /**
     * Clears and refills the adapter's own list, then redraws all rows because no per-item diff is
     * computed.
     */
    fun setBanners(banners: List<NativeAppwallBanner>) {
        this.banners.apply {
            clear()
            addAll(banners)
        }
        notifyDataSetChanged()
    }

    fun setOnBannerClickListener(listener: OnBannerClickListener) {
        clickListener = listener
    }

    fun setSlot(slot: Int) {
        this.slot = slot
    }

    /**
     * Inflated against the list without attaching, so the item root keeps its layout params.
     */
    class AppPromoViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.adman_all_apps_list_item, parent, false)) {

        private val icon: ImageView = itemView.findViewById(R.id.left_icon)
        private val title: TextView = itemView.findViewById(R.id.title)
        private val description: TextView = itemView.findViewById(R.id.description)
        private val crossPromoIcon: ImageView = itemView.findViewById(R.id.icon_crosspromo)

        private fun loadIcon(view: ImageView, imageData: ImageData?) {
            // Uses an already loaded bitmap if present; a null image or an image without a bitmap
            // falls back to the placeholder, and nothing is fetched here.
            imageData?.bitmap?.let { view.setImageBitmap(it) } ?: view.setImageResource(R.drawable.ic_adman_all_apps_placeholder)
        }

        fun bind(banner: NativeAppwallBanner, onBannerClickListener: OnBannerClickListener?) {
            loadIcon(icon, banner.icon)
            title.text = banner.title
            // A null or empty description hides the field instead of leaving a blank line.
            description.visibility = if (TextUtils.isEmpty(banner.description)) View.GONE else View.VISIBLE
            description.text = banner.description
            // INVISIBLE rather than GONE keeps the icon's space in the row even when there is no
            // cross-promo icon.
            crossPromoIcon.visibility = if (banner.crossNotifIcon == null) View.INVISIBLE else View.VISIBLE
            loadIcon(crossPromoIcon, banner.crossNotifIcon)
            itemView.setOnClickListener { onBannerClickListener?.onBannerClick(banner) }
        }
    }

    interface OnBannerClickListener {
        fun onBannerClick(banner: NativeAppwallBanner)
    }
}
