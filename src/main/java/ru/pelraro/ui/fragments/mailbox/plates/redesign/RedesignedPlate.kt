/*
 * Renders a payment plate from a RedesignViewModel. bind pushes each part of the model into child
 * views found by id, hides views whose data is absent, and builds key/value rows at runtime inside
 * the ConstraintLayout. User actions go to the PlatePresenter held in presenter. The image loader
 * for the map and the photos is resolved from that presenter's account, so presenter should be set
 * before bind. The payment status stored by the last bind decides what a primary button tap does,
 * and views added at runtime are tracked so the next bind can remove them first.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ContextWrapper.Companion.wrap
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.ui.DistanceItemDecoration
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chip.ChipAdapter
import ru.pelraro.uikit.utils.RoundCornersOutlineProvider
import ru.pelraro.utils.Locator

/**
 * Implements the photo click callback so a PhotosAdapter created here can report taps back through
 * this view.
 */
class RedesignedPlate : FrameLayout, PhotosAdapter.OnPhotoClickListener {
    /**
     * Receives every user action. While it is null, clicks do nothing and imageLoader resolves to
     * null, which hides the map and the photo strip.
     */
    var presenter: PlatePresenter? = null

    /**
     * The shorter constructors delegate to the three-argument one, passing null attrs and a
     * default style of 0.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Recomputed on every read, not cached. It returns null when the presenter or its account is
     * null or blank; otherwise it looks up ImageLoaderRepository through Locator and asks for that
     * account's loader.
     */
    private val imageLoader: ImageLoader?
        get() {
            val account = presenter?.account
            return if (account.isNullOrBlank()) {
                null
            } else {
                Locator.from(context)
                        .locate(ImageLoaderRepository::class.java)
                        .getImageLoader(account)
            }
        }

    /**
     * Child views are looked up on first access and then cached by lazy, so each findViewById runs
     * once per plate instance.
     */
    private val constraintLayout: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.constraint_layout) }
    private val map: ImageView by lazy { findViewById<ImageView>(R.id.map) }
    private val amount: TextView by lazy { findViewById<TextView>(R.id.amount_text_view) }
    private val strikethroughAmount: TextView by lazy { findViewById<TextView>(R.id.strikethrough_amount_text_view) }
    private val logo: ImageView by lazy { findViewById<ImageView>(R.id.description_logo) }
    private val description: TextView by lazy { findViewById<TextView>(R.id.description_text_view) }
    private val chipsRecyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.chips) }
    private val photosRecyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.receipt_photos) }
    private val payButtonContainer: ViewGroup by lazy { findViewById<ViewGroup>(R.id.redesign_plate_pay_button_container) }
    private val primaryButton: Button by lazy { findViewById<Button>(R.id.primary_button) }
    private val googlePayButton: View by lazy { findViewById<View>(R.id.google_pay_button) }
    private val progressBar: View by lazy { findViewById<View>(R.id.progress_bar) }
    private val changePaymentMethod: View by lazy { findViewById<View>(R.id.change_payment_method) }

    /**
     * Status from the last bind, kept because the primary button listener runs later and must know
     * which action to take.
     */
    private var paymentStatus: PlatePaymentStatus = PlatePaymentStatus.Default()

    /**
     * Holds the key and value TextViews plus one Barrier per bind, so setupKeyValuePairs can
     * remove them before building new rows instead of stacking them across binds.
     */
    private val keyValueViews = mutableListOf<View>()

    /**
     * Forwards the tapped photo index unchanged to the presenter as the selected page.
     */
    override fun onPhotoClick(index: Int) {
        presenter?.onPageSelected(index)
    }

    private fun setBackground(model: RedesignViewModel) {
        // The when covers both Background values, so each model gets exactly one drawable.
        val bg = when(model.background) {
            RedesignViewModel.Background.ORDINARY -> R.drawable.payment_plate_ordinary_bg
            RedesignViewModel.Background.ALERT -> R.drawable.payment_plate_alert_bg
        }
        constraintLayout.setBackgroundResource(bg)
    }

    private fun setMap(model: RedesignViewModel) {
        if (model.withMap) {
            map.visibility = View.VISIBLE
            // The map image is requested once the view has been laid out and its size is known
            map.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first, so the map is requested only on the first
                    // layout after this bind and not again on later relayouts.
                    v.removeOnLayoutChangeListener(this)
                    // The laid-out size goes both to getMapUrl and to the loader, so a view laid
                    // out at 600 by 300 px asks for a 600 by 300 map.
                    val width = v.width
                    val height = v.height
                    // Copied into locals because imageLoader has a custom getter and presenter is
                    // mutable, so the null checks below could not smart-cast the properties
                    // themselves.
                    val presenter = presenter
                    val mapUrl = presenter?.getMapUrl(width, height)
                    val imageLoader = imageLoader
                    // With no URL or no loader, the map is hidden rather than left as an empty
                    // visible area.
                    if (mapUrl.isNullOrBlank() || imageLoader == null) {
                        map.visibility = View.GONE
                    } else {
                        imageLoader.loadBitmapInto(
                            mapUrl,
                            BaseBitmapDownloadedCallback(map),
                            width,
                            height,
                            this@RedesignedPlate.wrap(),
                            null
                        )
                    }
                }

            })
        } else {
            map.visibility = View.GONE
        }
    }

    private fun setLogo(model: RedesignViewModel) {
        // model.logo is a drawable resource id; null hides the logo view.
        val logoRes = model.logo
        if (logoRes != null) {
            logo.visibility = View.VISIBLE
            logo.setImageResource(logoRes)
        } else {
            logo.visibility = View.GONE
        }
    }

    private fun setStrikethroughAmount(model: RedesignViewModel) {
        val strikethroughAmountString = model.strikethroughAmount
        // Null and blank strings both hide the view, so an empty strikethrough amount takes no
        // space.
        if (strikethroughAmountString.isNullOrBlank()) {
            strikethroughAmount.visibility = View.GONE
        } else {
            strikethroughAmount.visibility = View.VISIBLE
            strikethroughAmount.text = model.strikethroughAmount
        }
    }

    private fun setDescription(model: RedesignViewModel) {
        val descriptionString = model.description
        // Same rule as the strikethrough amount: null or blank hides the description.
        if (descriptionString.isNullOrBlank()) {
            description.visibility = View.GONE
        } else {
            description.visibility = View.VISIBLE
            description.text = model.description
        }
    }

    private fun removeItemDecorations(recyclerView: RecyclerView) {
        for (index in 0 until recyclerView.itemDecorationCount) {
            recyclerView.removeItemDecorationAt(index)
        }
    }
    
    private fun setChips(model: RedesignViewModel) {
        // An empty chip list hides the strip and leaves its previous adapter untouched.
        if (model.chips.isEmpty()) {
            chipsRecyclerView.visibility = View.GONE
        } else {
            chipsRecyclerView.visibility = View.VISIBLE
            removeItemDecorations(chipsRecyclerView)
            // The layout manager, spacing decoration and a new ChipAdapter are created again on
            // every bind, not updated in place.
            chipsRecyclerView.layoutManager =
                LinearLayoutManager(chipsRecyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            // The spacing is read from a dimension resource as whole pixels and passed with 0 as
            // the second argument.
            val spaceBetweenChips = chipsRecyclerView.context.resources
                .getDimensionPixelSize(R.dimen.payment_plate_space_between_chips)
            chipsRecyclerView.addItemDecoration(DistanceItemDecoration(spaceBetweenChips, 0))
            chipsRecyclerView.adapter = ChipAdapter(model.chips)
        }
    }

    private fun setPhotos(model: RedesignViewModel) {
        // Disabled hides the strip. NoAuth and WithAuth differ only in the isAuthRequired flag
        // handed to the adapter.
        when (val photos = model.photos) {
            is RedesignViewModel.Photos.Disabled -> photosRecyclerView.visibility = View.GONE
            is RedesignViewModel.Photos.NoAuth -> {
                showPhotos(photos.urls, false)
            }
            is RedesignViewModel.Photos.WithAuth -> {
                showPhotos(photos.urls, true)
            }
        }
    }

    private fun showPhotos(urls: List<String>, isAuthRequired: Boolean) {
        // Without a loader (no presenter, or a null or blank account) the strip is hidden and
        // nothing else is set up.
        val imageLoader = imageLoader ?: kotlin.run {
            photosRecyclerView.visibility = View.GONE
            return
        }
        // This view is passed as the listener, so photo taps arrive at onPhotoClick.
        val adapter = PhotosAdapter(
            imageLoader,
            this,
            urls,
            isAuthRequired
        )
        photosRecyclerView.let {
            it.visibility = View.VISIBLE
            removeItemDecorations(it)
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
            val spaceBetweenPhotos = it.context.resources
                .getDimensionPixelSize(R.dimen.payment_plate_space_between_photos)
            it.addItemDecoration(DistanceItemDecoration(spaceBetweenPhotos, 0))
            it.adapter = adapter
        }
    }

    /**
     * Hides both buttons and shows the progress bar; it stays shown until the next bind sets
     * progressBar back to GONE.
     */
    private fun showLoading() {
        progressBar.visibility = View.VISIBLE
        primaryButton.visibility = View.GONE
        googlePayButton.visibility = View.GONE
    }

    private fun updatePrimaryButton(status: PlatePaymentStatus.Default) {
        // Each action view sets the visibility of both buttons, so a button left visible by an
        // earlier status is hidden here.
        when (val actionView = status.actionView) {
            is PlatePaymentStatus.ActionView.TraditionalPayButton -> {
                primaryButton.visibility = View.VISIBLE
                googlePayButton.visibility = View.GONE
                // textInButton is a string resource id resolved through the view's context.
                primaryButton.text = context.getString(actionView.textInButton)
                // Filled style: contrast background with white text, the inverse of the receipt
                // and status-update buttons.
                primaryButton.setBackgroundColor(ContextCompat.getColor(context, R.color.contrast_primary))
                primaryButton.setTextColor(ContextCompat.getColor(context, ru.pelraro.ui.R.color.white))
            }
            is PlatePaymentStatus.ActionView.GooglePayButton -> {
                primaryButton.visibility = View.GONE
                googlePayButton.visibility = View.VISIBLE
            }
            is PlatePaymentStatus.ActionView.UnknownYet -> {
                primaryButton.visibility = View.GONE
                googlePayButton.visibility = View.GONE
            }
        }
    }

    private fun showViewReceiptButton(hasReceiptPaid: Boolean) {
        // The text and colours are applied even when the button is hidden, so a receipt is offered
        // only when hasReceiptPaid is true.
        primaryButton.visibility = if (hasReceiptPaid) View.VISIBLE else View.GONE
        googlePayButton.visibility = View.GONE
        primaryButton.text = context.getString(R.string.mailview_plate_view_receipt)
        primaryButton.setBackgroundColor(ContextCompat.getColor(context, ru.pelraro.ui.R.color.white))
        primaryButton.setTextColor(ContextCompat.getColor(context, R.color.contrast_primary))
    }

    private fun showUpdatePaymentStatusButton() {
        // During Awaiting, the button is always shown, in the white-background style.
        primaryButton.visibility = View.VISIBLE
        googlePayButton.visibility = View.GONE
        primaryButton.text = context.getString(R.string.mailview_plate_update_payment_status)
        primaryButton.setBackgroundColor(ContextCompat.getColor(context, ru.pelraro.ui.R.color.white))
        primaryButton.setTextColor(ContextCompat.getColor(context, R.color.contrast_primary))
    }

    /**
     * Clips the whole plate and the primary button to rounded outlines, with the radii read from
     * dimension resources on each bind.
     */
    private fun setupOutlines() {
        val cornerRadius = resources.getDimension(R.dimen.payment_plate_radius)
        clipToOutline = true
        outlineProvider = RoundCornersOutlineProvider(cornerRadius)

        val buttonCornerRadius = resources.getDimension(R.dimen.payment_plate_pay_button_radius)
        primaryButton.clipToOutline = true
        primaryButton.outlineProvider = RoundCornersOutlineProvider(buttonCornerRadius)
    }

    private fun setupKeyValuePairs(model: RedesignViewModel) {
        // Removing the views tracked from the previous bind keeps repeated binds from adding
        // duplicate rows.
        keyValueViews.forEach { constraintLayout.removeView(it) }
        keyValueViews.clear()
        // Rows chain downward: each key sits below the previous value, starting under
        // changePaymentMethod. With two pairs, key1 hangs under changePaymentMethod, key2 under
        // value1, and the photos under value2.
        var topView: View = changePaymentMethod
        val kvs = model.keyValuePairs
        if (!kvs.isNullOrEmpty()) {
            val barrierSet = mutableSetOf<Int>()
            // The barrier id is made before the loop because every value view is constrained to
            // it; the Barrier itself is added only after all the key ids are known.
            val barrierId = View.generateViewId()
            val keyKeyValuePairTextSize = resources.getDimension(R.dimen.payment_plate_key_value_text_size)
            val paymentPlateDescriptionTextColor = ContextCompat.getColor(context, ru.pelraro.ui.R.color.text_secondary)
            kvs.forEach { (key, value) ->
                val keyTextView = TextView(context)
                keyTextView.id = View.generateViewId()
                keyTextView.text = key
                keyTextView.setTextColor(paymentPlateDescriptionTextColor)
                keyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyKeyValuePairTextSize)
                // Keys wrap their content so the barrier can align to the widest key.
                keyTextView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                constraintLayout.addView(keyTextView)
                keyValueViews.add(keyTextView)
                barrierSet.add(keyTextView.id)

                val valueTextView = TextView(context)
                valueTextView.id = View.generateViewId()
                valueTextView.text = value
                valueTextView.setTextColor(paymentPlateDescriptionTextColor)
                valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyKeyValuePairTextSize)
                // MATCH_CONSTRAINT width makes each value fill the space between the barrier and
                // the container's end, wrapping long text.
                valueTextView.layoutParams = ViewGroup.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                constraintLayout.addView(valueTextView)
                keyValueViews.add(valueTextView)

                // Each row clones the current layout before applying, so the constraints of
                // earlier rows and of the XML views carry over.
                ConstraintSet().apply {
                    clone(constraintLayout)
                    connect(keyTextView.id, START, payButtonContainer.id, START)
                    // ConstraintSet margins are in pixels, so 10 * 4 is applied as 40 px with no
                    // density scaling.
                    connect(keyTextView.id, TOP, topView.id, BOTTOM, 10 * 4)
                    setHorizontalBias(keyTextView.id, 0f)
                    // Values start 40 px after the barrier, so every value column lines up after
                    // the longest key.
                    connect(valueTextView.id, START, barrierId, END, 10 * 4)
                    connect(valueTextView.id, TOP, keyTextView.id, TOP)
                    connect(valueTextView.id, END, payButtonContainer.id, END)
                    setHorizontalBias(valueTextView.id, 0f)
                    applyTo(constraintLayout)
                }
                topView = valueTextView
            }
            val barrier = Barrier(context).apply {
                id = barrierId
                referencedIds = barrierSet.toIntArray()
                // Barrier.END places the barrier at the rightmost end edge among the referenced
                // key views.
                type = Barrier.END
            }
            constraintLayout.addView(barrier)
            keyValueViews.add(barrier)
        }

        // This runs with or without pairs, so the photos always re-anchor below the last row or
        // below changePaymentMethod.
        ConstraintSet().apply {
            clone(constraintLayout)
            connect(photosRecyclerView.id, TOP, topView.id, BOTTOM)
            applyTo(constraintLayout)
        }
    }

    private fun onPrimaryButtonClick() {
        // The action depends on the status stored by the last bind, not on what the button shows
        // now.
        when (paymentStatus) {
            is PlatePaymentStatus.Default -> {
                presenter?.onViewAttached()
            }
            // In Awaiting, the presenter is called first and the loading state then replaces both
            // buttons.
            PlatePaymentStatus.Awaiting -> {
                presenter?.onViewDetached()
                showLoading()
            }
            PlatePaymentStatus.Success -> {
                presenter?.onPlateShown()
            }
        }
    }

    /**
     * Called on every bind; setOnClickListener replaces earlier listeners, so handlers do not pile
     * up.
     */
    private fun setClickListeners() {
        map.setOnClickListener { presenter?.onRetryClicked() }
        primaryButton.setOnClickListener { onPrimaryButtonClick() }
        googlePayButton.setOnClickListener { presenter?.onPlateHidden() }
        // Flips each button's visibility on its own. Primary VISIBLE with Google Pay GONE becomes
        // primary GONE with Google Pay VISIBLE; two hidden buttons would both become visible.
        changePaymentMethod.setOnClickListener {
            primaryButton.visibility = if (primaryButton.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            googlePayButton.visibility = if (googlePayButton.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    /**
     * Call this again whenever the model changes; each step overwrites the state left by the
     * previous bind.
     */
    fun bind(model: RedesignViewModel) {
        setBackground(model)
        setMap(model)
        setLogo(model)
        setStrikethroughAmount(model)
        setDescription(model)
        setChips(model)
        // setPhotos runs before setupKeyValuePairs, which then anchors the photo strip below the
        // rows.
        setPhotos(model)
        amount.text = model.amount
        changePaymentMethod.visibility = if (model.allowChangePaymentMethod) View.VISIBLE else View.GONE
        // Clears any loading state left by a primary button tap before the new status decides
        // which button shows.
        progressBar.visibility = View.GONE
        // Stored before the buttons are set up, so a later tap acts on this model's status.
        paymentStatus = model.paymentStatus
        when (model.paymentStatus) {
            is PlatePaymentStatus.Default -> updatePrimaryButton(model.paymentStatus)
            PlatePaymentStatus.Awaiting -> showUpdatePaymentStatusButton()
            PlatePaymentStatus.Success -> showViewReceiptButton(model.hasReceiptPaid)
        }
        // Runs after the button setup, because the rows are constrained to changePaymentMethod and
        // the pay button container.
        setupKeyValuePairs(model)
        setClickListeners()
        setupOutlines()
    }
}
