// Stand-in for the host platform: a download that the server answered with an error status.
package com.intellij.remoteDev.downloader.exceptions

import java.io.IOException

class ErrorHttpResponseException(val presentableMessage: String) : IOException(presentableMessage)
