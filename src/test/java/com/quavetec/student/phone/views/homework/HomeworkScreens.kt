package com.quavetec.student.phone.views.homework

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.quavetec.student.phone.AppTest
import com.quavetec.student.phone.MainActivity
import com.quavetec.student.phone.R
import com.quavetec.student.phone.api.HomeworkApi
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.homework.HomeworkBean
import com.quavetec.student.phone.entity.homework.HomeworkListResult
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import schoolserver.SchoolServer
import java.time.Duration

/** The homework tab of a new MainActivity, once its pending list shows [first]. */
internal fun AppTest.homeworkTab(first: String = "古诗词背诵与赏析"): MainActivity =
    Robolectric.buildActivity(MainActivity::class.java).setup().get().also { main ->
        waitFor("pending list") { texts(page(main, 0)).contains(first) }
    }

/** Shows page [index] of the homework tab (0 pending, 1 correcting, 2 corrected) and returns its view. */
internal fun page(main: MainActivity, index: Int): View {
    val pager = main.findViewById<ViewPager>(R.id.vp_work)
    if (pager.currentItem != index) {
        pager.currentItem = index
        // Changing the page scrolls the pager; 300 ms of main-looper time lets it settle and the
        // page's fragment appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }
    val pages = listOf(HomeWorkUnFinishFragment::class.java, HomeWorkCorrectingFragment::class.java, HomeWorkCorrectedFragment::class.java)
    val tab = main.supportFragmentManager.fragments.first { it is HomeWorkFragment }
    // Matches the exact class, in the order 0 pending, 1 correcting, 2 corrected; a subclass would
    // not match.
    return tab.childFragmentManager.fragments.first { it.javaClass == pages[index] }.requireView()
}

/** The list row under [root] that shows [text]. */
internal fun AppTest.rowOf(root: View, text: String): View {
    // A view is taken as a row only as a direct child of a RecyclerView. The check comes before
    // recursing, so the outermost matching row is returned, not a row of a list nested inside it.
    fun find(v: View): View? = if (v.parent is RecyclerView && texts(v).contains(text)) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    // The error lists every text under root, to show what was there instead.
    return find(root) ?: throw AssertionError("no row $text in ${texts(root)}")
}

/** The homework as the list hands it to the detail screen. */
internal fun AppTest.listed(homeworkId: String, state: Int): HomeworkBean {
    val list = MutableLiveData<JsonInfo<*>>()
    HomeworkApi.getHomeworkList(list, state, 1, "", "")
    waitFor("homework list") { list.value != null }
    // first() throws when the homework is not in the list for that state; callers poll on this.
    return (list.value!!.result as HomeworkListResult).data!!.first { it.homeworkId == homeworkId }
}

/** The detail screen of a listed homework, once its resources show. */
internal fun AppTest.detail(homeworkId: String, state: Int): HomeWorkDetailActivity =
    Robolectric.buildActivity(HomeWorkDetailActivity::class.java,
        Intent().putExtra("serializable", listed(homeworkId, state)).putExtra("state", state)).setup().get().also {
        // At least one row has been laid out, not just loaded.
        waitFor("resources") { it.findViewById<RecyclerView>(R.id.rv_work).childCount > 0 }
    }

/** The live threads of java.util.Timer: the app's tickers. */
internal fun timerThreads() = Thread.getAllStackTraces().keys.count { it.name.startsWith("Timer-") }

/** The data the server stand-in answers from (to give a test more homework than the data file holds). */
internal fun AppTest.serverHomework(): JsonArray =
    (SchoolServer::class.java.getDeclaredField("d").apply { isAccessible = true }.get(server) as JsonObject).getAsJsonArray("homework")
