package com.pelnetro.minielectric.impl

/**
 * Callbacks for the result of an OSS upload.
 */
interface AppOSSUploadImpl {
    /**
     * Called with an error message when the upload fails.
     */
    fun onOSSUploadIFailure(errorResult: String)
    fun onOSSUploadISuccess(ossUploadResult: String)
}
