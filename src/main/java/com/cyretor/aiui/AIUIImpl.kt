/*
 * Callbacks for a recording session: its start, a result, its stop, and errors.
 */
package com.cyretor.aiui

interface AIUIImpl {
    fun onStartRecord()

    fun onResult(result: AIUIDTO)

    fun onStopRecord()

    fun onError(errorInfo: String)
}
