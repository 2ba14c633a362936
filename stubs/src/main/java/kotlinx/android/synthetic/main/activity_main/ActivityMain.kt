// Stand-in for the view accessors that the kotlin-android-extensions compiler plugin would
// generate for layout activity_main (the served 1.9.22 plugin refuses to run).
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.NavigationView
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.Toolbar
import com.selvovio.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.drawer_layout: DrawerLayout get() = findViewById(R.id.drawer_layout)
val Activity.nav_view: NavigationView get() = findViewById(R.id.nav_view)
val Activity.navigation: BottomNavigationView get() = findViewById(R.id.navigation)
