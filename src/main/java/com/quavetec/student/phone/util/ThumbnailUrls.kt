/*
 * Builds thumbnail URLs from stored media references. Values starting with "http" (which includes
 * "https") are returned unchanged. Other values get the prefix from AppConstants.serverUrl
 * prepended, and null becomes an empty string. Both functions apply the same rule.
 */
package com.quavetec.student.phone.util

import com.quavetec.student.phone.constant.AppConstants

object ThumbnailUrls {
    private val TAG = ThumbnailUrls::class.java.simpleName

    fun toThumbnailUrl(url: String?): String {
        var url = url
        if (url != null) {
            if (!url.startsWith("http")) {
                url = AppConstants.serverUrl("http://media-server.example/api/media/api/v1/media/showThumbnail/") + url
            }
        } else {
            url = ""
        }
        return url
    }

    fun toFullThumbnailUrl(url: String?): String {
        var url = url
        if (url != null) {
            if (!url.startsWith("http")) {
                url = AppConstants.serverUrl("http://media-server.example/api/media/api/v1/media/showThumbnail/") + url
            }
        } else {
            url = ""
        }
        return url
    }
}
