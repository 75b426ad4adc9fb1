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
            query!!.getFirstInBackground(JsonFileCallback(listener, refCode))
        } catch (e: Exception) {
            e.printStackTrace()
            // Synchronous failures are reported through the same listener as server errors.
            listener.onError(e.message ?: "Server error")
        }
    }

    fun cancel() {
        query?.cancel()
    }

    interface JsonResponseListener {
        fun onSuccess(url: String)
        fun onError(message: String)
    }
}
