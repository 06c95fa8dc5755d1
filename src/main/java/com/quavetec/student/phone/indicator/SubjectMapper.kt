/*
 * Maps subject data to image resource ids. resolveSubject builds a fresh SubjectBean keyed by the
 * bean's string id: it carries the name and id over and adds a pair of ints chosen per id.
 * setSubjectIconColor and setSubjectIconGray key on the subject name instead and set one image on
 * a given ImageView. The two setters cover the same 21 names, so a caller can switch an icon
 * between its two forms knowing only the name.
 */
package com.quavetec.student.phone.indicator

import android.widget.ImageView

import com.quavetec.student.phone.entity.SubjectBean

/**
 * Holds no state; every method's result depends only on its arguments.
 */
object SubjectMapper {
    /**
     * Returns a new bean and leaves the one passed in unchanged, so callers must use the return
     * value. Ids are compared as whole strings, so "01" or " 1" do not match "1" and fall through
     * to the default pair.
     */
    fun resolveSubject(bean: SubjectBean): SubjectBean {
        //科目对照
        if (bean.subjectId != null) {
            // Each arm returns at once, so exactly one bean is built per call. Each of the 21 ids
            // "1" through "21" has its own pair; for id "3" the result carries 2131231031 and
            // 2131231032 next to the unchanged name and id.
            when (bean.subjectId) {
                "1" -> return SubjectBean(
                    bean.subjectName!!,
                    bean.subjectId!!,
                    2131231007,
                    2131231008
                )

                "2" -> return SubjectBean(
                    bean.subjectName!!,
                    bean.subjectId!!,
                    2131231010,
                    2131231011
                )

                "3" -> return SubjectBean(
                    bean.subjectName!!,
                    bean.subjectId!!,
                    2131231031,
                    2131231032
                )

                "4" -> return SubjectBean(
                    bean.subjectName!!,
                    bean.subjectId!!,
                    2131231044,
                    2131231045
                )

                "5" -> return SubjectBean(
                    bean.subjectName!!,
                    bean.subjectId!!,
                    2131231004,
                    2131231005
                )

                "6" -> return SubjectBean(
                    bean.subjectName!!,
                    bean.subjectId!!,
                    2131230998,
                    2131230999
                )

                "7" -> return SubjectBean(
                    bean.subjectName!!,
                    bean.subjectId!!,
                    2131231019,
                    2131231020
                )

                "8" -> return SubjectBean(
                    bean.subjectName!!,
                    bean.subjectId!!,
                    2131231016,
                    2131231017
                )

                "9" -> return SubjectBean(
                    bean.subjectName!!,
                    bean.subjectId!!,
                    2131231013,
                    2131231014
                )

                "10" -> return SubjectBean(
                    bean.subjectName!!,
                    bean.subjectId!!,
                    2131231034,
                    2131231035
                )

                "11" -> return SubjectBean(
                    bean.subjectName!!,
                    bean.subjectId!!,
                    2131231025,
                    2131231026
                )

                "12" -> return SubjectBean(
                    bean.subjectName!!,
                    bean.subjectId!!,
                    2131231022,
                    2131231023
                )

                "13" -> return SubjectBean(
                    bean.subjectName!!,
                    bean.subjectId!!,
                    2131231057,
                    2131231058
                )

                "14" -> return SubjectBean(
                    bean.subjectName!!,
                    bean.subjectId!!,
                    2131231028,
                    2131231029
                )

                "15" -> return SubjectBean(
                    bean.subjectName!!,
                    bean.subjectId!!,
                    2131231054,
                    2131231055
                )

                "16" -> return SubjectBean(
                    bean.subjectName!!,
                    bean.subjectId!!,
                    2131230995,
                    2131230996
                )

                "17" -> return SubjectBean(
                    bean.subjectName!!,
                    bean.subjectId!!,
                    2131231037,
                    2131231038
                )

                "18" -> return SubjectBean(
                    bean.subjectName!!,
                    bean.subjectId!!,
                    2131231041,
                    2131231042
                )

                "19" -> return SubjectBean(
                    bean.subjectName!!,
                    bean.subjectId!!,
                    2131231050,
                    2131231051
                )

                "20" -> return SubjectBean(
                    bean.subjectName!!,
                    bean.subjectId!!,
                    2131231001,
                    2131231002
                )

                "21" -> return SubjectBean(
                    bean.subjectName!!,
                    bean.subjectId!!,
                    2131231047,
                    2131231048
                )
            }
        }
        // Reached for a null id or any id outside "1".."21", which get the default pair; a null
        // name throws on every path.
        return SubjectBean(
            bean.subjectName!!,
            bean.subjectId,
            2131231039,
            2131231052
        )
    }

    /**
     * Sets the colour image only for an exact name match, so "历史" and "历史与社会" are separate keys,
     * as are "地理" and "地理图册". A name outside the 21 listed leaves the ImageView showing whatever
     * image it had before, so a reused view keeps its previous icon for such names.
     */
    fun setSubjectIconColor(subjectName: String, imgSubjectIcon: ImageView) {
        // Comparison is plain string equality, so names that differ only in spacing or character
        // form match no arm and nothing is set.
        when (subjectName) {
            "体育与健康" -> imgSubjectIcon.setImageResource(2131231056)
            "历史与社会" -> imgSubjectIcon.setImageResource(2131231021)
            "俄语" -> imgSubjectIcon.setImageResource(2131231046)
            "化学" -> imgSubjectIcon.setImageResource(2131231003)
            "历史" -> imgSubjectIcon.setImageResource(2131231018)
            "地理" -> imgSubjectIcon.setImageResource(2131231015)
            "数学" -> imgSubjectIcon.setImageResource(2131231030)
            "物理" -> imgSubjectIcon.setImageResource(2131231043)
            "科学" -> imgSubjectIcon.setImageResource(2131231049)
            "美术" -> imgSubjectIcon.setImageResource(2131231040)
            "艺术" -> imgSubjectIcon.setImageResource(2131230994)
            "英语" -> imgSubjectIcon.setImageResource(2131231009)
            "语文" -> imgSubjectIcon.setImageResource(2131231006)
            "音乐" -> imgSubjectIcon.setImageResource(2131231036)
            "书法练习指导" -> imgSubjectIcon.setImageResource(2131231000)
            "生物学" -> imgSubjectIcon.setImageResource(2131230997)
            "道德与法治" -> imgSubjectIcon.setImageResource(2131231033)
            "信息技术" -> imgSubjectIcon.setImageResource(2131231027)
            "地理图册" -> imgSubjectIcon.setImageResource(2131231012)
            "思想政治" -> imgSubjectIcon.setImageResource(2131231024)
            "通用技术" -> imgSubjectIcon.setImageResource(2131231053)
        }
    }

    /**
     * Same 21 names in the same order as setSubjectIconColor, each mapped to a different resource.
     * Calling it after the colour setter for a listed name replaces that image. Unlisted names,
     * including an empty string, leave the view untouched.
     */
    fun setSubjectIconGray(subjectName: String, imgSubjectIcon: ImageView) {
        // Lookup here is by name, not by the ids resolveSubject uses, so a subject whose id is
        // known still needs its exact name to get an icon.
        when (subjectName) {
            "体育与健康" -> imgSubjectIcon.setImageResource(2131230854)
            "历史与社会" -> imgSubjectIcon.setImageResource(2131230843)
            "俄语" -> imgSubjectIcon.setImageResource(2131230851)
            "化学" -> imgSubjectIcon.setImageResource(2131230837)
            "历史" -> imgSubjectIcon.setImageResource(2131230842)
            "地理" -> imgSubjectIcon.setImageResource(2131230841)
            "数学" -> imgSubjectIcon.setImageResource(2131230846)
            "物理" -> imgSubjectIcon.setImageResource(2131230850)
            "科学" -> imgSubjectIcon.setImageResource(2131230852)
            "美术" -> imgSubjectIcon.setImageResource(2131230849)
            "艺术" -> imgSubjectIcon.setImageResource(2131230834)
            "英语" -> imgSubjectIcon.setImageResource(2131230839)
            "语文" -> imgSubjectIcon.setImageResource(2131230838)
            "音乐" -> imgSubjectIcon.setImageResource(2131230848)
            "书法练习指导" -> imgSubjectIcon.setImageResource(2131230836)
            "生物学" -> imgSubjectIcon.setImageResource(2131230835)
            "道德与法治" -> imgSubjectIcon.setImageResource(2131230847)
            "信息技术" -> imgSubjectIcon.setImageResource(2131230845)
            "地理图册" -> imgSubjectIcon.setImageResource(2131230840)
            "思想政治" -> imgSubjectIcon.setImageResource(2131230844)
            "通用技术" -> imgSubjectIcon.setImageResource(2131230853)
        }
    }


}
