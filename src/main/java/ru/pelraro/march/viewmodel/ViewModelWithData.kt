package ru.pelraro.march.viewmodel

abstract class ViewModelWithData<V, T: Any?>: ru.pelraro.march.viewmodel.ViewModel<V>() {

    private var storedData: T? = null

    /**
     * The data given to initData, as subclasses read it; throws NullPointerException until
     * initData has stored non-null data.
     */
    protected val data: T
        @JvmName("requireData") get() = getData()

    open fun onDataInitialized(data: T) {}

    /**
     * Throws NullPointerException until initData has stored non-null data.
     */
    fun getData(): T {
        return storedData!!
    }

    // Only the first non-null data is kept
    fun initData(data: T) {
        if (this.storedData == null) {
            this.storedData = data
            // Runs once, with the first accepted data.
            onDataInitialized(data)
        }
    }
}
