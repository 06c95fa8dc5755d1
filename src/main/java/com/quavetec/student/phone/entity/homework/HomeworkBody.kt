package com.quavetec.student.phone.entity.homework

class HomeworkBody {
     /**
      * Only 1 and 2 are listed as query types.
      */
     var paramType = 1 //查询类型,1为作业页面查询类型 , 2超时未提交的作业
     var userId:String? = null  //用户id
     var finishStatus = 0 //作业状态  0：全部  1：未提交  2：已提交
     /**
      * Paging fields default to 0 and must be set before the request is sent.
      */
     var pageNum = 0 //当前页
     var pageSize = 0 //每页条数
     var subjectId:String? = null  //学科id

}
