/*
 * Covers the class and group lists opened from the Mine tab and the class and group detail screens
 * they start. mineRow builds MainActivity, switches to the Mine tab, idles the main looper and
 * clicks a menu row, returning the intent that row asked for. start then builds that activity from
 * the intent. row idles the looper before reading a RecyclerView item, and page returns the root
 * view of a detail screen's fragment by its index in the fragment manager. mineRow does not log
 * in, so every test calls loginAs first.
 */
package com.quavetec.student.phone.views.myclass

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.quavetec.student.phone.AppTest
import com.quavetec.student.phone.MainActivity
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.views.mine.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import schoolserver.SchoolServer
import java.net.URI

/** My class and my groups (from the Mine tab's menu), with the class and group details they open. */
class MyClassTest : AppTest() {
    /** Taps row [row] of the Mine tab's menu (2 = my class, 3 = my groups) and returns the intent it starts. */
    private fun mineRow(row: Int): Intent {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_mine).performClick()
        val mine = main.supportFragmentManager.fragments.first { it is MineFragment }.requireView()
        // Idling runs the pending layout of the menu list. Without it no view holder may exist for
        // the row and the !! fails.
        shadowOf(Looper.getMainLooper()).idle()
        mine.findViewById<RecyclerView>(R.id.rlv_info).findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        return shadowOf(main).nextStartedActivity
    }

    private fun <T : Activity> start(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().get()

    /** The view of row [i] of the RecyclerView [id] under [root]. */
    private fun row(root: View, id: Int, i: Int): View {
        shadowOf(Looper.getMainLooper()).idle()
        return root.findViewById<RecyclerView>(id).findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * In the detail screens index 0 is the teacher page and index 1 the student page, following
     * the fragment manager's list order.
     */
    private fun page(a: FragmentActivity, i: Int) = a.supportFragmentManager.fragments[i].requireView()

    @Test
    fun myClassShowsTheAdministrationClassAndTheOthers() {
        loginAs()
        val intent = mineRow(2)
        assertEquals("class", intent.getStringExtra(AppConstants.typeKey))
        val screen = start(MyClassActivity::class.java, intent)
        waitFor("the classes") { text(screen.window.decorView, R.id.tv_class_name) == "初二(1)班" }
        assertEquals("2", text(screen.window.decorView, R.id.tv_teacher_number))
        assertEquals("3", text(screen.window.decorView, R.id.tv_student_number))
        assertEquals("班主任：陈静", text(screen.window.decorView, R.id.tv_teacher_name))
        // The other classes are listed in rv_refresh. The first row yields four texts: name,
        // subject, teacher count and student count.
        val other = row(screen.window.decorView, R.id.rv_refresh, 0)
        assertEquals(listOf("数学拓展班", "数学", "1位老师", "2名学生"), texts(other))
        other.performClick()
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(ClassDetailActivity::class.java.name, detail.component!!.className)
        // The detail intent carries a longer class name under nameKey than the row shows.
        assertEquals("初二数学拓展班", detail.getStringExtra(AppConstants.nameKey))
    }

    @Test
    fun aClassWithoutTypeListsBesideTheAdministrationClass() {
        loginAs("student02")            // 书法社, with no class type, comes before 初二(1)班
        val screen = start(MyClassActivity::class.java, mineRow(2))
        waitFor("the classes") { text(screen.window.decorView, R.id.tv_class_name) == "初二(1)班" }
        // For a class without a type the row's first two texts are empty, while both counts still
        // render.
        assertEquals(listOf("", "", "0位老师", "1名学生"), texts(row(screen.window.decorView, R.id.rv_refresh, 0)))
    }

    @Test
    fun classDetailListsTeachersAndStudents() {
        loginAs()
        val list = start(MyClassActivity::class.java, mineRow(2))
        waitFor("the classes") { text(list.window.decorView, R.id.tv_class_name) == "初二(1)班" }
        list.findViewById<View>(R.id.sl_admin_class).performClick()
        val screen = start(ClassDetailActivity::class.java, shadowOf(list).nextStartedActivity)
        assertEquals("初二(1)班", text(screen.window.decorView, R.id.tv_title))
        assertTrue(texts(screen.findViewById<View>(R.id.tab_class)).containsAll(listOf("老师", "学生")))
        val head = row(page(screen, 0), R.id.rlv_teacher, 0)
        assertEquals(listOf("陈静", "班主任", "语文"), texts(head))
        // A teacher with two subjects has them joined by an enumeration comma and a space.
        assertEquals(listOf("刘洋", "数学、 物理"), texts(row(page(screen, 0), R.id.rlv_teacher, 1)))
        assertEquals(listOf("李明"), texts(row(page(screen, 1), R.id.rlv_student, 0)))
        // itemCount comes from the adapter, so it counts students whose rows are not laid out too.
        assertEquals(3, page(screen, 1).findViewById<RecyclerView>(R.id.rlv_student).adapter!!.itemCount)
    }

    @Test
    fun myClassWithoutClassesAndAfterAFailedLoad() {
        loginAs("teacher02")            // a user in no class
        val intent = mineRow(2)
        var screen = start(MyClassActivity::class.java, intent)
        waitFor("the empty state") { texts(screen).contains("暂无其他班级") }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tv_empty_class).visibility)

        // With the server stopped, a freshly started MyClassActivity fails its load and shows the
        // retry text.
        server.stop()
        screen = start(MyClassActivity::class.java, intent)
        waitFor("the retry view") { texts(screen).contains("加载失败，点击重试") }
        // The server restarts on the port taken from the school.server system property, and
        // loginAs runs again before the retry is clicked.
        server = SchoolServer.start(URI(System.getProperty("school.server")).port)
        loginAs()
        (screen.findViewById<View>(R.id.tv_status).parent as View).performClick()
        waitFor("the classes") { text(screen.window.decorView, R.id.tv_class_name) == "初二(1)班" }
    }

    @Test
    fun myGroupsOpenTheGroupDetail() {
        loginAs()
        val intent = mineRow(3)
        assertEquals("group", intent.getStringExtra(AppConstants.typeKey))
        val list = start(MyClassActivity::class.java, intent)
        // Groups arrive after the screen starts, so the wait is on the adapter holding at least
        // two rows.
        waitFor("the groups") { list.findViewById<RecyclerView>(R.id.rv_refresh).adapter!!.itemCount >= 2 }
        val group = row(list.window.decorView, R.id.rv_refresh, 0)
        assertEquals(listOf("数学探究一组", "初二(1)班", "2名成员"), texts(group))
        // The click goes to the row's shadow_layout, not to the item view itself.
        group.findViewById<View>(R.id.shadow_layout).performClick()
        val screen = start(GroupDetailActivity::class.java, shadowOf(list).nextStartedActivity)
        assertEquals("数学探究一组", text(screen.window.decorView, R.id.tv_title))
        assertEquals("所属班级：  初二(1)班", text(screen.window.decorView, R.id.tv_class))
        assertEquals(listOf("刘洋", "组长"), texts(row(page(screen, 0), R.id.rlv_teacher, 0)))
        assertEquals(listOf("李明"), texts(row(page(screen, 1), R.id.rlv_student, 0)))
        assertEquals(listOf("张伟", "组长"), texts(row(page(screen, 1), R.id.rlv_student, 1)))
    }

    @Test
    fun aGroupWithoutTeacherOrMemberListsOpens() {
        // what MyGroupFragment hands on for a group whose lists are null
        val intent = Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), GroupDetailActivity::class.java)
            .putExtra("group", "g09").putExtra(AppConstants.entityKey, "数学新组").putExtra(AppConstants.nameKey, "初二(1)班")
            .putExtra("schoolT", null as java.io.Serializable?).putExtra("schoolS", null as java.io.Serializable?)
        // The hand-built intent passes null Serializable extras for the teacher and student lists,
        // so the screen starts with no list data at all.
        val screen = start(GroupDetailActivity::class.java, intent)
        assertTrue(texts(page(screen, 0)).contains("暂无老师"))
        assertEquals("the placeholder row", 1, page(screen, 1).findViewById<RecyclerView>(R.id.rlv_student).adapter!!.itemCount)
    }
}
