/*
 * Reads and writes typed values in the default MMKV store through one lazily created instance. get
 * picks the decode call from the runtime type of the default value. put picks the encode call from
 * the value's type and stores any other type as its toString text.
 */
package com.quavetec.student.phone.manager

import com.tencent.mmkv.MMKV

/**
 *  数据持久化管理类,基于腾讯key-value框架
 *
 */
class KvStorage private constructor() {
    private var mmkv: MMKV? = MMKV.defaultMMKV()

    operator fun get(key: String, defaultObject: Any): Any {
        // A default of any other type comes back unchanged, so a value saved as toString text can
        // only be read back with a String default.
        return when (defaultObject) {
            is String -> mmkv!!.decodeString(key, defaultObject) as String
            is Int -> mmkv!!.decodeInt(key, defaultObject)
            is Boolean -> mmkv!!.decodeBool(key, defaultObject)
            is Float -> mmkv!!.decodeFloat(key, defaultObject)
            is Long -> mmkv!!.decodeLong(key, defaultObject)
            is Double -> mmkv!!.decodeDouble(key, defaultObject)
            is ByteArray -> mmkv!!.decodeBytes(key, defaultObject)
            else -> defaultObject
        }
    }

    fun put(key: String, `object`: Any) {
        when (`object`) {
            is String -> mmkv?.encode(key, `object`)
            is Int -> mmkv?.encode(key, `object`)
            is Boolean -> mmkv?.encode(key, `object`)
            is Float -> mmkv?.encode(key, `object`)
            is Long -> mmkv?.encode(key, `object`)
            is Double -> mmkv?.encode(key, `object`)
            is ByteArray -> mmkv?.encode(key, `object`)
            else -> mmkv?.encode(key, `object`.toString())
        }
    }

    fun remove(key: String) {
        // Does nothing if no MMKV store was obtained.
        mmkv?.removeValueForKey(key)
    }

    companion object {
        /**
         * The instance is created on first access, and Kotlin's lazy makes that creation
         * synchronized by default.
         */
        val instance: KvStorage by lazy { KvStorage() }
    }
}
