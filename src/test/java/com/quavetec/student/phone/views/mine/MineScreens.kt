package com.quavetec.student.phone.views.mine

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavetec.student.phone.AppTest
import com.quavetec.student.phone.MainActivity
import com.quavetec.student.phone.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Reaches the Mine screens as a user does: the home screen's Mine tab, then its rows. */
abstract class MineScreens : AppTest() {
    /**
     * Set by openMine; follow(main) and the started-activity checks read it, so openMine must run
     * first.
     */
    lateinit var main: MainActivity

    /** Logs [account] in and opens the home screen on its Mine tab. */
    fun openMine(account: String = "student01"): MineFragment {
        loginAs(account)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_mine).performClick()
        return main.supportFragmentManager.fragments.first { it is MineFragment } as MineFragment
    }

    /** Taps row [row] of the list [id] in [root], laid out as on screen. */
    fun tapRow(root: View, id: Int, row: Int) {
        val list = root.findViewById<RecyclerView>(id)
        // Robolectric lays nothing out by itself. Without measure and layout the list binds no
        // rows and the view holder lookup returns null; 4000 px keeps every menu row bound.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
    }

    /** Taps [view] after the app's 1 s double-tap guard has passed. */
    fun tapAgain(view: View) {
        // 1001 ms is just past the 1 s guard, so a second tap on the same screen is not swallowed.
        Thread.sleep(1001)
        view.performClick()
    }

    /** Starts the screen that [from] asked for last, as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> follow(from: Activity): T {
        // nextStartedActivity consumes the intent, so a second call for the same activity gets the
        // next one, or null.
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }

    /** Opens the user info screen from the Mine tab, once it shows the server's data. */
    fun openUserInfo(account: String = "student01"): UserInfoActivity {
        tapRow(openMine(account).requireView(), R.id.rlv_info, 0)
        val info = follow<UserInfoActivity>(main)
        // Waits for the server's data, so callers can read the fields straight away.
        waitFor("the account") { texts(info).contains(account) }
        return info
    }
}
