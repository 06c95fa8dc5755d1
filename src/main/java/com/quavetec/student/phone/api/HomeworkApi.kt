/*
 * Builds the homework requests of the phone client and sends them through HttpManager. Where an
 * endpoint needs it, each public method reads the current user id from KvStorage. It packs its
 * arguments as form or query fields, a path segment, or a Gson-serialised JSON body. It passes the
 * caller's LiveData together with a private TypeToken subclass that fixes the JsonInfo payload
 * type for decoding. No state is kept between calls, each call returns HttpManager's Disposable,
 * and any tag is passed on unchanged.
 */
package com.quavetec.student.phone.api

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.homework.ExamCount
import com.quavetec.student.phone.entity.homework.HomeWorkNoReadEntity
import com.quavetec.student.phone.entity.homework.HomeworkBean
import com.quavetec.student.phone.entity.homework.HomeworkBody
import com.quavetec.student.phone.entity.homework.HomeworkListResult
import com.quavetec.student.phone.entity.homework.HomeworkNumData
import com.quavetec.student.phone.entity.homework.HomeworkResource
import com.quavetec.student.phone.entity.homework.TalkEntity
import com.quavetec.student.phone.entity.homework.TalkEntitySchoolAnswerResult
import com.quavetec.student.phone.entity.homework.TalkUploadBean
import com.quavetec.student.phone.entity.homework.UpdateTimeBody
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.network.HttpManager
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody

object HomeworkApi {

    /**
     * Sends homework and user ids as form fields and decodes a HomeWorkNoReadEntity payload; the
     * tag is forwarded to HttpManager as given.
     */
    fun checkNotReadResources(liveData: MutableLiveData<JsonInfo<*>>, homeworkId: String, tag: String): Disposable? {
        val userId = KvStorage.instance.get(AppConstants.userIdKey, "").toString()
        val params = HashMap<String, String>()
        params["homeworkId"] = homeworkId
        params["userId"] = userId
        return HttpManager.postWithFields("course", "myHomework", "phone/checkNotReadResource", params, liveData, NoReadResourceType().type, null, tag)
    }

    /**
     * Subclassing TypeToken keeps the generic argument JsonInfo<HomeWorkNoReadEntity> available at
     * runtime, which Gson needs because a plain class literal loses it through erasure; every
     * private TypeToken class below follows the same pattern.
     */
    private class NoReadResourceType : TypeToken<JsonInfo<HomeWorkNoReadEntity>>()

    /**
     * Unlike most calls here, homeworkId comes first and no tag is passed, so HttpManager's
     * tagless overload is used; the payload type is Any, so no specific entity is decoded.
     */
    fun changeViewFlag(homeworkId: String, liveData: MutableLiveData<JsonInfo<*>>): Disposable? {
        val userId = KvStorage.instance.get(AppConstants.userIdKey, "").toString()
        val params = HashMap<String, String>()
        params["userId"] = userId
        params["homeworkId"] = homeworkId
        return HttpManager.getWithQuery("course/api", "myHomework", "changeViewFlag",
                params, liveData, ChangeViewFlagType().type, null)
    }

    private class ChangeViewFlagType : TypeToken<JsonInfo<Any>>()

    /**
     * The media id is sent as a path segment rather than a field, e.g. mediaId "42" requests
     * deleteMedia/42 under media/api; the same id is also given to HttpManager as the extra
     * argument.
     */
    fun deleteMedia(liveData: MutableLiveData<JsonInfo<*>>, mediaId: String, tag: String): Disposable? {
        return HttpManager.getByPath("media/api", "media", "deleteMedia/$mediaId",
                liveData, DeleteMediaType().type, mediaId, tag)
    }

    private class DeleteMediaType : TypeToken<JsonInfo<Any>>()

    /**
     * Queries course/api with user, homework and resource ids and decodes a TalkEntity;
     * getActivityByResourceId sends the same three fields to a different endpoint.
     */
    fun getActivityInfoByResourceId(liveData: MutableLiveData<JsonInfo<*>>, homeworkId: String, resourceId: String, tag: String): Disposable? {
        val userId = KvStorage.instance.get(AppConstants.userIdKey, "").toString()
        val params = HashMap<String, String>()
        params["userId"] = userId
        params["homeworkId"] = homeworkId
        params["resourceId"] = resourceId
        return HttpManager.getWithQuery("course/api", "myHomework", "getActivityInfoByResourceId",
                params, liveData, ActivityInfoType().type, null, tag)
    }

    private class ActivityInfoType : TypeToken<JsonInfo<TalkEntity>>()

    /**
     * Same three query fields as the activity lookups, but the payload is decoded as ExamCount.
     */
    fun getExamStatByResourceId(liveData: MutableLiveData<JsonInfo<*>>, homeworkId: String, resourceId: String, tag: String): Disposable? {
        val userId = KvStorage.instance.get(AppConstants.userIdKey, "").toString()
        val params = HashMap<String, String>()
        params["userId"] = userId
        params["homeworkId"] = homeworkId
        params["resourceId"] = resourceId
        return HttpManager.getWithQuery("course/api", "myHomework", "getExamStatByResourceId",
                params, liveData, ExamStatType().type, null, tag)
    }

    private class ExamStatType : TypeToken<JsonInfo<ExamCount>>()

    /**
     * Sends only homework and class ids; unlike its neighbours, this request carries no user id
     * from KvStorage.
     */
    fun getHomeworkBasicsDetail(liveData: MutableLiveData<JsonInfo<*>>, homeworkId: String, schoolClassId: String, tag: String): Disposable? {
        val params = HashMap<String, String>()
        params["homeworkId"] = homeworkId
        params["schoolClassId"] = schoolClassId
        return HttpManager.postWithFields("course", "myHomework", "getHomeworkBasicsDetail",
                params, liveData, HomeworkBasicsType().type, null, tag)
    }

    private class HomeworkBasicsType : TypeToken<JsonInfo<HomeworkBean>>()

    /**
     * isPhone is always sent as the string "1"; the payload is decoded as a list of
     * HomeworkResource.
     */
    fun getHomeworkDetail(liveData: MutableLiveData<JsonInfo<*>>, homeworkId: String, tag: String): Disposable? {
        val userId = KvStorage.instance.get(AppConstants.userIdKey, "").toString()
        val params = HashMap<String, String>()
        params["homeworkId"] = homeworkId
        params["isPhone"] = "1"
        params["userId"] = userId
        return HttpManager.postWithFields("course", "myHomework", "getHomeworkDetail",
                params, liveData, HomeworkDetailType().type, null, tag)
    }

    private class HomeworkDetailType : TypeToken<JsonInfo<ArrayList<HomeworkResource>>>()

    /**
     * Sends only the user id and passes neither an extra argument nor a tag, so the shortest
     * HttpManager overload is called; the payload type is Any.
     */
    fun getHomeworkEndTwoNum(liveData: MutableLiveData<JsonInfo<*>>): Disposable? {
        val userId = KvStorage.instance.get(AppConstants.userIdKey, "").toString()
        val params = HashMap<String, String>()
        params["userId"] = userId
        return HttpManager.postWithFields("course", "myHomework", "getHomeworkEndTwoNum",
                params, liveData, HomeworkEndNumType().type)
    }

    private class HomeworkEndNumType : TypeToken<JsonInfo<Any>>()

    /**
     * Builds a HomeworkBody instead of form fields. Page size is fixed at 20 and paramType at 1,
     * so callers choose only status, page and subject.
     */
    fun getHomeworkList(liveData: MutableLiveData<JsonInfo<*>>, finishStatus: Int, pageNum: Int, subjectId: String, tag: String): Disposable? {
        val userId = KvStorage.instance.get(AppConstants.userIdKey, "").toString()
        val body = HomeworkBody()
        body.finishStatus = finishStatus
        body.pageNum = pageNum
        body.pageSize = 20
        body.subjectId = subjectId
        body.userId = userId
        body.paramType = 1
        /**
         * Gson serialises the body's fields into the JSON string that is sent with a UTF-8 JSON
         * media type.
         */
        val content = Gson().toJson(body)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content)
        /**
         * The extra argument joins status and page, e.g. finishStatus 1 and pageNum 3 give "1-3".
         */
        return HttpManager.postWithBody("course", "myHomework", "getHomeworkListNew",
                requestBody, liveData, HomeworkListType().type, "$finishStatus-$pageNum", tag)
    }

    private class HomeworkListType : TypeToken<JsonInfo<HomeworkListResult>>()

    /**
     * finishStatus is converted to its decimal string because the fields map holds only strings.
     */
    fun getHomeworkSubjectNum(liveData: MutableLiveData<JsonInfo<*>>, finishStatus: Int, tag: String): Disposable? {
        val userId = KvStorage.instance.get(AppConstants.userIdKey, "").toString()
        val params = HashMap<String, String>()
        params["finishStatus"] = finishStatus.toString()
        params["userId"] = userId
        return HttpManager.postWithFields("course", "myHomework", "getHomeworkSubjectNumNew",
                params, liveData, HomeworkSubjectNumType().type, null, tag)
    }

    private class HomeworkSubjectNumType : TypeToken<JsonInfo<HomeworkNumData>>()

    /**
     * Differs from getActivityInfoByResourceId only in the endpoint name; both send the same
     * fields and decode TalkEntity.
     */
    fun getActivityByResourceId(liveData: MutableLiveData<JsonInfo<*>>, homeworkId: String, resourceId: String, tag: String): Disposable? {
        val userId = KvStorage.instance.get(AppConstants.userIdKey, "").toString()
        val params = HashMap<String, String>()
        params["userId"] = userId
        params["homeworkId"] = homeworkId
        params["resourceId"] = resourceId
        return HttpManager.getWithQuery("course/api", "myHomework", "getActivityByResourceId",
                params, liveData, ActivityByResourceType().type, null, tag)
    }

    private class ActivityByResourceType : TypeToken<JsonInfo<TalkEntity>>()

    /**
     * Paged query with pageSize fixed at "20"; the extra argument combines page and size, e.g.
     * pageNum 2 gives "2-20".
     */
    fun getActivityStudentByResourceId(liveData: MutableLiveData<JsonInfo<*>>, homeworkId: String, resourceId: String, pageNum: Int, tag: String): Disposable? {
        val userId = KvStorage.instance.get(AppConstants.userIdKey, "").toString()
        val params = HashMap<String, String>()
        params["userId"] = userId
        params["homeworkId"] = homeworkId
        params["resourceId"] = resourceId
        params["pageNum"] = "$pageNum"
        params["pageSize"] = "20"
        return HttpManager.getWithQuery("course/api", "myHomework", "getActivityStudentByResourceId",
                params, liveData, ActivityStudentType().type, "$pageNum-20", tag)
    }

    private class ActivityStudentType : TypeToken<JsonInfo<TalkEntitySchoolAnswerResult>>()

    /**
     * Posts user, homework and resource ids through the tagless overload; the payload is decoded
     * as Any.
     */
    fun initAnswerCardData(liveData: MutableLiveData<JsonInfo<*>>, homeworkId: String, resourceId: String): Disposable? {
        val userId = KvStorage.instance.get(AppConstants.userIdKey, "").toString()
        val params = HashMap<String, String>()
        params["userId"] = userId
        params["homeworkId"] = homeworkId
        params["resourceId"] = resourceId
        return HttpManager.postWithFields("course", "myHomework", "initAnswerCardData",
                params, liveData, AnswerCardDataType().type)
    }

    private class AnswerCardDataType : TypeToken<JsonInfo<Any>>()

    /**
     * Builds a JSON array of TalkUploadBean: one text entry when content is non-null, then one
     * entry per file id. For content "hi" and fileIds [f1, f2], the array has three items, and the
     * files get displayOrder "0" and "1"; with null content and no files, the array is empty. flag
     * is passed to HttpManager as the extra argument.
     */
    fun saveDiscussionAnswer(liveData: MutableLiveData<JsonInfo<*>>, content: String?, homeworkId: String, resourceId: String, fileIds: ArrayList<String>?, flag: Boolean, tag: String): Disposable? {
        val studentId = KvStorage.instance.get(AppConstants.userIdKey, "").toString()
        val models = ArrayList<TalkUploadBean>()
        /**
         * The text entry carries no fileId or displayOrder and always comes first in the array.
         */
        if (content != null) {
            val first = TalkUploadBean()
            first.submitText = content
            first.homeworkId = homeworkId
            first.resourceId = resourceId
            first.studentId = studentId
            models.add(first)
        }
        val list = ArrayList<String>()
        /**
         * Copying into a new list makes a null fileIds behave like an empty one, so the loop is
         * skipped.
         */
        fileIds?.let { list.addAll(it) }
        if (list.size > 0) {
            for (index in list.indices) {
                val fileId = list[index]
                // Null entries are skipped but still use up an index, so [f1, null, f2] yields
                // orders "0" and "2".
                if (fileId == null) {
                    continue
                }
                val next = TalkUploadBean()
                next.fileId = fileId
                // displayOrder is the file's position in the caller's list, kept as a string.
                next.displayOrder = "$index"
                next.homeworkId = homeworkId
                next.resourceId = resourceId
                next.studentId = studentId
                models.add(next)
            }
        }
        /**
         * Gson writes the whole list as one JSON array, so text and files travel in a single
         * request.
         */
        val json = Gson().toJson(models)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        return HttpManager.postWithBody("course", "myHomework", "saveOrUpdateDiscussionActivityAnswer",
                body, liveData, DiscussionAnswerType().type, flag, tag)
    }

    private class DiscussionAnswerType : TypeToken<JsonInfo<Any>>()

    /**
     * homeworkId is both a form field and the extra argument to HttpManager; studyEndTime is sent
     * as the caller's string without parsing.
     */
    fun submitHomework(liveData: MutableLiveData<JsonInfo<*>>, homeworkId: String, studyEndTime: String): Disposable? {
        val userId = KvStorage.instance.get(AppConstants.userIdKey, "").toString()
        val params = HashMap<String, String>()
        params["homeworkId"] = homeworkId
        params["studyEndTime"] = studyEndTime
        params["userId"] = userId
        return HttpManager.postWithFields("course", "myHomework", "submitHomework",
                params, liveData, SubmitHomeworkType().type, homeworkId)
    }

    private class SubmitHomeworkType : TypeToken<JsonInfo<Any>>()

    /**
     * Posts an UpdateTimeBody as JSON carrying the seconds studied this time; no tag is given, and
     * flag becomes the extra argument.
     */
    fun updateResourceTimeInfo(liveData: MutableLiveData<JsonInfo<*>>, homeworkId: String, resourceId: String, thisTimeStudySecond: Int, flag: Boolean): Disposable? {
        val studentId = KvStorage.instance.get(AppConstants.userIdKey, "").toString()
        val body = UpdateTimeBody()
        body.homeworkId = homeworkId
        body.resourceId = resourceId
        body.thisTimeStudySecond = thisTimeStudySecond
        body.studentId = studentId
        val content = Gson().toJson(body)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content)
        return HttpManager.postWithBody("course", "myHomework", "updateResourceTimeInfo",
                requestBody, liveData, UpdateResourceTimeType().type, flag)
    }

    private class UpdateResourceTimeType : TypeToken<JsonInfo<Any>>()

}
