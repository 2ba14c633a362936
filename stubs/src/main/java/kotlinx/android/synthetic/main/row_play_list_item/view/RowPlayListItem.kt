// Stand-in for the view accessors that the kotlin-android-extensions compiler plugin would
// generate for layout row_play_list_item (the served 1.9.22 plugin refuses to run).
package kotlinx.android.synthetic.main.row_play_list_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selvovio.R

val View.img_thumbnail: ImageView get() = findViewById(R.id.img_thumbnail)
val View.txt_title: TextView get() = findViewById(R.id.txt_title)
val View.txt_video_count: TextView get() = findViewById(R.id.txt_video_count)
val View.txt2_video_count: TextView get() = findViewById(R.id.txt2_video_count)
