// Stand-in for PdfiumAndroid's PdfPasswordException: the document needs a password, or the given one is wrong.
package com.shockwave.pdfium;

import java.io.IOException;

public class PdfPasswordException extends IOException {
    public PdfPasswordException(String message) {
        super(message);
    }
}
