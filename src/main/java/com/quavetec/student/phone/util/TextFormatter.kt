/*
 * Turns server HTML into styled text, plain text, or WebView content.
 */
package com.quavetec.student.phone.util

import android.webkit.WebView
import androidx.core.text.HtmlCompat

/**
 * HTML helpers for the server's rich-text fields.
 */
object TextFormatter {
    fun format(html: String): CharSequence = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

    /**
     * Goes through the Spanned form, so entities are decoded and tags dropped before trimming.
     */
    fun stripHtml(html: String): String = format(html).toString().trim()

    fun loadContent(webView: WebView, html: String) {
        // With no base URL, relative links and images in the HTML have nothing to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }
}
