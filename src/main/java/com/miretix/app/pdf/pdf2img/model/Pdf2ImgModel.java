package com.miretix.app.pdf.pdf2img.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.miretix.app.pdf.pdf2img.result.PageResult;
import com.miretix.app.pdf.pdf2img.result.Pdf2ImgResult;
import com.miretix.app.pdf.pdf2img.result.TaskData;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import app.core.AppCore;
import app.executor.IoExecutor;
import app.executor.MainExecutor;
import app.image.model.ImageFormat;
import app.image.ui.MediaScanner;
import app.livedata.LoadState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * Converts the selected pages of a PDF into image files, one per page, and publishes the growing
 * result on the main thread. Shared by the conversion screens under the key "Pdf2ImgModel".
 */
public final class Pdf2ImgModel extends ViewModel {
    /** Result code of a page whose image was written. */
    public static final int RESULT_OK = 0;
    /** Result code of a page that could not be rendered or written. */
    public static final int RESULT_ERROR = 1;

    /** Pixels per PDF point of the written images. */
    private static final float RENDER_SCALE = 2f;

    private final MutableLiveData<LoadState> status = new MutableLiveData<>();
    private final MutableLiveData<Pdf2ImgResult> taskResultData = new MutableLiveData<>();
    private volatile boolean cancelled;
    private int quality;
    private ImageFormat format;
    private String resultDir;

    public LiveData<LoadState> getStatus() {
        return status;
    }

    public LiveData<Pdf2ImgResult> getTaskResultData() {
        return taskResultData;
    }

    /**
     * Starts converting on a background thread. Call on the main thread.
     */
    public void convert(TaskData taskData, File outDir, int quality, ImageFormat format) {
        cancelled = false;
        this.quality = quality;
        this.format = format;
        this.resultDir = outDir.getAbsolutePath();
        taskResultData.setValue(withResults(taskData, Collections.<PageResult>emptyList()));
        status.setValue(LoadState.Running);
        IoExecutor.disk.execute(() -> {
            LoadState end = convertPages(taskData, outDir, quality, format);
            MainExecutor.mainThread.post(() -> {
                status.setValue(end);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    /**
     * Stops the conversion before its next page.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Paths of the images written so far.
     */
    public List<String> getPagePaths() {
        List<String> paths = new ArrayList<>();
        Pdf2ImgResult result = taskResultData.getValue();
        if (result != null) {
            for (PageResult pageResult : result.getResults()) {
                if (pageResult.isSuccess()) {
                    paths.add(pageResult.getImageFile());
                }
            }
        }
        return paths;
    }

    /**
     * Drops the written pages whose image files no longer exist.
     */
    public void removeMissingPages() {
        Pdf2ImgResult result = taskResultData.getValue();
        if (result == null) {
            return;
        }
        List<PageResult> kept = new ArrayList<>();
        for (PageResult pageResult : result.getResults()) {
            if (!pageResult.isSuccess() || new File(pageResult.getImageFile()).exists()) {
                kept.add(pageResult);
            }
        }
        if (kept.size() != result.getResults().size()) {
            taskResultData.setValue(withResults(result.getTaskData(), kept));
        }
    }

    @Override
    protected void onCleared() {
        cancelled = true;
    }

    private LoadState convertPages(TaskData taskData, File outDir, int quality, ImageFormat format) {
        File pdfFile = new File(taskData.getPdfFile());
        String baseName = pdfFile.getName();
        int dot = baseName.lastIndexOf('.');
        if (dot > 0) {
            baseName = baseName.substring(0, dot);
        }
        Context context = AppCore.instance.getContext();
        PdfiumCore core = new PdfiumCore(context);
        ParcelFileDescriptor fd = null;
        PdfDocument document = null;
        List<PageResult> results = new ArrayList<>();
        List<String> written = new ArrayList<>();
        try {
            outDir.mkdirs();
            fd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
            document = core.newDocument(fd);
            List<Integer> pages = taskData.getPages();
            for (int index = 0; index < pages.size() && !cancelled; index++) {
                int page = pages.get(index);
                File imageFile = new File(outDir, baseName + "_" + (page + 1) + "." + format.getExtension());
                PageResult pageResult;
                try {
                    pageResult = convertPage(core, document, page, index, imageFile, quality, format);
                    written.add(imageFile.getAbsolutePath());
                } catch (Exception e) {
                    imageFile.delete();
                    pageResult = new PageResult(page, index, imageFile.getAbsolutePath(), format, 0, 0, 0L,
                            RESULT_ERROR, e);
                }
                results.add(pageResult);
                Pdf2ImgResult progress = withResults(taskData, new ArrayList<>(results));
                MainExecutor.mainThread.post(() -> {
                    taskResultData.setValue(progress);
                    return Unit.INSTANCE;
                });
            }
            return LoadState.Success;
        } catch (Exception e) {
            return LoadState.Failure;
        } finally {
            if (document != null) {
                core.closeDocument(document);
            }
            if (fd != null) {
                try {
                    fd.close();
                } catch (Exception ignored) {
                }
            }
            MediaScanner.INSTANCE.scanFiles(context, written);
        }
    }

    private PageResult convertPage(PdfiumCore core, PdfDocument document, int page, int index, File imageFile,
            int quality, ImageFormat format) throws Exception {
        core.openPage(document, page);
        int width = Math.max(1, Math.round(core.getPageWidthPoint(document, page) * RENDER_SCALE));
        int height = Math.max(1, Math.round(core.getPageHeightPoint(document, page) * RENDER_SCALE));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            bitmap.eraseColor(Color.WHITE);
            core.renderPageBitmap(document, bitmap, page, 0, 0, width, height);
            try (OutputStream out = new FileOutputStream(imageFile)) {
                if (!bitmap.compress(format.getCompressFormat(), quality, out)) {
                    throw new IllegalStateException("Cannot encode page " + (page + 1));
                }
            }
        } finally {
            bitmap.recycle();
        }
        return new PageResult(page, index, imageFile.getAbsolutePath(), format, height, width, imageFile.length(),
                RESULT_OK, null);
    }

    private Pdf2ImgResult withResults(TaskData taskData, List<PageResult> results) {
        return new Pdf2ImgResult(taskData, quality, format, resultDir, results);
    }
}
