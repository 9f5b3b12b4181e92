// Stand-in for the maker's navigation library (absent from the project): a listener a screen
// registers to receive the results of activities it started.
package com.vk.navigation

import android.content.Intent

interface ActivityResulter {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
