/*
 * Checked exception for failed face recognition, with a fixed message.
 */
package com.torvetec.module.photoedit.filter.processor.exception;

public class FaceRecognizeException extends Exception {

    public FaceRecognizeException() {
        super("Face recognize failed");
    }
}
