/*
 * Callbacks from MyAdapter to its host for taps and selection count.
 */
package com.selvovio.adapter.multiselect

import java.util.HashMap

interface MainInterface {
    fun onVideoSelected(selectedVideoDetail : HashMap<String, String>)
    fun mainInterface(listSize : Int)
}
