package com.telrania.modiselfie.networking.utils

import com.parse.ParseObject
import com.parse.ParseQuery

class JsonFileLoader {

    /**
     * The same query object is reused, so each fetch adds its key selection and refCode constraint
     * to it again.
     */
    private var query: ParseQuery<ParseObject>? = ParseQuery.getQuery("AppXML")

    fun fetchJsonFile(refCode: Int, listener: JsonResponseListener) {
        try {
            query!!.selectKeys(listOf("jsonFile", "jsonChangeTag"))
            query!!.whereEqualTo("refCode", refCode)
            // Only the first matching row is delivered; the result arrives on the callback, not on
            // return.
            // A lookup that answered before cancel() still calls back; its answer is dropped.
            query!!.getFirstInBackground { obj, e -> if (query != null) JsonFileCallback(listener, refCode).done(obj, e) }
        } catch (e: Exception) {
            e.printStackTrace()
            // Synchronous failures are reported through the same listener as server errors.
            listener.onError(e.message ?: "Server error")
        }
    }

    fun cancel() {
        query?.cancel()
        query = null
    }

    interface JsonResponseListener {
        fun onSuccess(url: String)
        fun onError(message: String)
    }
}
