package ru.pelraro.march.viewmodel

abstract class ViewModelWithData<V, T: Any?>: ru.pelraro.march.viewmodel.ViewModel<V>() {

    private var data: T? = null

    open fun onDataInitialized(data: T) {}

    /**
     * Throws NullPointerException until initData has stored non-null data.
     */
    fun getData(): T {
        return data!!
    }

    // Only the first non-null data is kept
    fun initData(data: T) {
        if (this.data == null) {
            this.data = data
            // Runs once, with the first accepted data.
            onDataInitialized(data)
        }
    }
}
