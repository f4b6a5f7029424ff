/*
 * Checked exception raised when more than one face is recognized.
 */
package com.torvetec.module.photoedit.filter.processor.exception;

public class MultipleFaceException extends Exception {

    public MultipleFaceException() {
        super("Multiple face recognized");
    }
}
