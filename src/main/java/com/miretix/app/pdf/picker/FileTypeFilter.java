package com.miretix.app.pdf.picker;

import app.book.repository.PdfFileChecker;
import app.file.model.FileType;

import java.io.File;

import kotlin.jvm.functions.Function2;

// Accepts every file; PDFs only when they pass the PDF check.
final class FileTypeFilter implements Function2<File, FileType, Boolean> {
    /**
     * Stateless, so one shared instance serves every search.
     */
    public static final FileTypeFilter INSTANCE = new FileTypeFilter();

    @Override
    public Boolean invoke(File file, FileType type) {
        return type == FileType.Pdf ? PdfFileChecker.Companion.isValid(file) : true;
    }
}
