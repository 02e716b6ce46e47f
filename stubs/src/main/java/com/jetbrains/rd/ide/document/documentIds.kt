// Stand-in for the host platform: ids of the documents shared with clients.
package com.jetbrains.rd.ide.document

/** Whether the id names the document of a file on the host's file system: such ids are the file's URL. */
fun isLocalFile(documentId: String?): Boolean = documentId?.startsWith("file://") == true
