// Stand-in for the view accessors that the kotlin-android-extensions compiler plugin would
// generate for layout row_video_list (the served 1.9.22 plugin refuses to run).
package kotlinx.android.synthetic.main.row_video_list.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selvovio.R

val View.img_thumbnail: ImageView get() = findViewById(R.id.img_thumbnail)
val View.txt_title: TextView get() = findViewById(R.id.txt_title)
val View.txt_duration: TextView get() = findViewById(R.id.txt_duration)
