/*
 * Writes the logged-in UUID from the shared CertAuthenticationModel singleton into the
 * implementation's credentials file, then sets read, write and execute permission on that file.
 */
package com.tallavik.android.auth.services

import com.tallavik.android.auth.certificate.CertAuthenticationModel

import org.apache.commons.io.FileUtils

class CredentialFileWriter(private val impl: WebAuthNImpl) {
    fun run() {
        val file = impl.credentialsFile
        // Exceptions from the write or the permission calls are caught and printed here, so
        // callers never see a thrown Exception.
        try {
            FileUtils.writeStringToFile(
                impl.credentialsFile,
                CertAuthenticationModel.getInstance().loggedInUUid
            )
            // This line is reached only if the write succeeded, so a failed write also skips the
            // permission changes.
            file.setReadable(true)
            file.setWritable(true)
            file.setExecutable(true)
        } catch (e: Exception) {
            e.printStackTrace()
            println("")
        }
    }
}
