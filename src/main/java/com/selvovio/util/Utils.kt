/*
 * Holds three independent helpers with no shared state: a connectivity check, a formatter that
 * turns an ISO 8601 style duration such as "PT1H2M3S" into a clock string, and a routine that
 * keeps every bottom navigation item labelled. The formatter reads the hour, minute and second
 * parts in that order. Where each part starts depends on which earlier unit letters were found.
 */
package com.selvovio.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.support.design.bottomnavigation.LabelVisibilityMode
import android.support.design.internal.BottomNavigationItemView
import android.support.design.internal.BottomNavigationMenuView
import android.support.design.widget.BottomNavigationView
import android.util.Log

internal object Utils {

    /**
     * Returns true only when the system reports an active network and that network is connected;
     * with no active network the info is null and the result is false.
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Builds "HH:MM:SS" when an hour part exists and "MM:SS" otherwise, padding one-digit parts
     * with a zero and writing "00" for a missing minute or second part. For "PT1H2M3S", the text
     * between T and H is "1", giving "01:", then "02:" and "03", so "01:02:03". "PT4M13S" gives
     * "04:13". A null duration throws at the non-null assertion.
     */
    fun getTimeFromString(duration: String?): String {
        var time = ""

        val h = duration?.contains("H")!!
        val m = duration.contains("M")
        val s = duration.contains("S")

        if (h) {
            // With no earlier unit, the hour digits start right after the T.
            val start = duration.indexOf("T") + 1
            val end = duration.indexOf("H")
            var timeHour = duration.substring(start, end)
            if (timeHour.length == 1) {
                timeHour = "0$timeHour"
            }
            time += "$timeHour:"
        }

        if (m) {
            val start: Int
            val end: Int
            var timeMinute: String
            if (h) {
                start = duration.indexOf("H") + 1
                end = duration.indexOf("M")
                timeMinute = duration.substring(start, end)
            } else {
                start = duration.indexOf("T") + 1
                end = duration.indexOf("M")
                timeMinute = duration.substring(start, end)
            }
            if (timeMinute.length == 1) {
                timeMinute = "0$timeMinute"
            }
            time += "$timeMinute:"
        } else {
            time += "00:"
        }

        if (s) {
            val start: Int
            val end: Int
            var timeSecond: String
            // The seconds start after the nearest earlier letter found: M if present, else H, else
            // T.
            if (h) {
                if (m) {
                    start = duration.indexOf("M") + 1
                    end = duration.indexOf("S")
                    timeSecond = duration.substring(start, end)
                } else {
                    start = duration.indexOf("H") + 1
                    end = duration.indexOf("S")
                    timeSecond = duration.substring(start, end)
                }
            } else {
                if (m) {
                    start = duration.indexOf("M") + 1
                    end = duration.indexOf("S")
                    timeSecond = duration.substring(start, end)
                } else {
                    start = duration.indexOf("T") + 1
                    end = duration.indexOf("S")
                    timeSecond = duration.substring(start, end)
                }
            }
            if (timeSecond.length == 1) {
                timeSecond = "0$timeSecond"
            }
            time += timeSecond
        } else {
            time += "00"
        }

        return time
    }

    @SuppressLint("RestrictedApi")
    fun removeShiftMode(view: BottomNavigationView) {
        // The first child of the navigation view is cast to the menu view that holds the item
        // views.
        val menuView = view.getChildAt(0) as BottomNavigationMenuView

        try {
            // The field is looked up by its private name; support libraries from 28 on have none.
            // If the lookup fails, the error is logged, and the labels below are set all the same.
            val shiftingMode = menuView.javaClass.getDeclaredField("mShiftingMode")
            shiftingMode.isAccessible = true
            shiftingMode.setBoolean(menuView, false)
            shiftingMode.isAccessible = false
        } catch (e: NoSuchFieldException) {
            Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field")
        } catch (e: IllegalAccessException) {
            Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode")
        }

        // The menu view hands its mode to the items again whenever the selection changes.
        menuView.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        for (i in 0 until menuView.childCount) {
            val item = menuView.getChildAt(i) as BottomNavigationItemView
            // The label mode is also set on each item view directly, not only on the menu view.
            item.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED)
            // set once again checked value, so view will be updated
            item.setChecked(item.itemData.isChecked)
        }

    }
}
