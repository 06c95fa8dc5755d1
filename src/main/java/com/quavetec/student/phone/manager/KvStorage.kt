package com.quavetec.student.phone.manager

import com.tencent.mmkv.MMKV

/**
 *  数据持久化管理类,基于腾讯key-value框架
 *
 */
class KvStorage private constructor() {
    private var mmkv: MMKV? = MMKV.defaultMMKV()

    fun get(key: String, defaultObject: Any): Any {
        return when (defaultObject) {
            is String -> mmkv!!.i(key, defaultObject) as String
            is Int -> mmkv!!.g(key, defaultObject)
            is Boolean -> mmkv!!.c(key, defaultObject)
            is Float -> mmkv!!.f(key, defaultObject)
            is Long -> mmkv!!.h(key, defaultObject)
            is Double -> mmkv!!.e(key, defaultObject)
            is ByteArray -> mmkv!!.d(key, defaultObject)
            else -> defaultObject
        }
    }

    fun put(key: String, `object`: Any) {
        when (`object`) {
            is String -> mmkv?.q(key, `object`)
            is Int -> mmkv?.o(key, `object`)
            is Boolean -> mmkv?.s(key, `object`)
            is Float -> mmkv?.n(key, `object`)
            is Long -> mmkv?.p(key, `object`)
            is Double -> mmkv?.m(key, `object`)
            is ByteArray -> mmkv?.t(key, `object`)
            else -> mmkv?.q(key, `object`.toString())
        }
    }

    fun remove(key: String) {
        mmkv?.z(key)
    }

    companion object {
        private var instance: KvStorage? = null

        val getInstance: KvStorage
            get(){
                if(instance == null) {
                    synchronized(KvStorage::class.java) {
                        if(instance == null)  {
                            instance  = KvStorage()
                        }
                    }
                }
                return instance!!
            }
    }
}
