package com.quavetec.student.phone.entity.statistics

/**
 * Fields marked ?= may become null, and the rest always hold a string. app, os, p_n and m_vsc
 * start with fixed values, and every other string starts as "".
 */
class StatisticsUploadBean {

    /**
     * Null until a caller assigns the event data.
     */
    var e_info:EventInfoBean ?= null

    var app:String = "phone"            //app名称    设备名称
    var os:String = "android"           //系统名称    系统名称
    var os_vs:String = ""               //系统版本    系统版本
    var dev:String = ""                 //设备ID    设备唯一id
    var mc_id:String ?= ""              //组件唯一标识    组件唯一标识（学科+类型+编号）
    var user_id:String = ""                  //用户名    当前账号用户名
    var p_n:String = "zjyz-school-student"              //产品名称
    var v_c:String = ""              //版本号    当前版本号
    var m_vsc:String = "2.0"
    var n_tp:String = ""              //网络类型    当前网络类型
    var s_hw:String = ""            //(高x宽)
    var md_tp:String ?= ""              //当前操作类型

    var url:String ?= ""
    var p_url:String ?= ""

    /**
     * Stored as text, so any ordering of start and end depends on the format the caller writes.
     */
    var s_t:String = ""                 //开始时间
    var e_t:String = ""                 //结束时间

}
