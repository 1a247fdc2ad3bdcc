package kotlinx.android.synthetic.main.activity_share_record

import android.app.Activity
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.jaltezo.zx.R

// The views of activity_share_record that ShareActivity uses, looked up on the activity
// (what the removed kotlin-android-extensions plugin generated).

val Activity.view_pager: ViewPager
    get() = findViewById(R.id.view_pager)

/**
 * Every access calls findViewById again. Nothing is cached, so keep the result where it is used
 * often.
 */
val Activity.tab_layout: SlidingTabLayout
    get() = findViewById(R.id.tab_layout)

val Activity.shared_flag: View
    get() = findViewById(R.id.shared_flag)

/**
 * Typed as View. Cast it where ImageView members are needed.
 */
val Activity.ilop_main_back_btn: View
    get() = findViewById(R.id.ilop_main_back_btn)

val Activity.share: View
    get() = findViewById(R.id.share)
