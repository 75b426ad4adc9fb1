/*
 * Turns the result of a first-row lookup into a listener call: with no error it reads the row's
 * jsonFile field and passes its URL to onSuccess, otherwise onError gets a fixed message.
 */
package com.telrania.modiselfie.networking.utils

import android.util.Log
import com.parse.GetCallback
import com.parse.ParseException
import com.parse.ParseFile
import com.parse.ParseObject

internal class JsonFileCallback(
    private val listener: JsonFileLoader.JsonResponseListener,
    private val refCode: Int
) : GetCallback<ParseObject> {
    override fun done(obj: ParseObject?, e: ParseException?) {
        if (e == null) {
            val parseFile = obj!!.get("jsonFile") as ParseFile
            val url = parseFile.url
            listener.onSuccess(url)
            Log.e("url", parseFile.url)
        } else {
            listener.onError("Server error")
        }
    }

}
