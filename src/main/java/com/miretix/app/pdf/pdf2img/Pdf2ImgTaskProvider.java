/*
 * Supplies the TaskData that names the PDF and pages for a conversion.
 */
package com.miretix.app.pdf.pdf2img;

import com.miretix.app.pdf.pdf2img.result.TaskData;

public interface Pdf2ImgTaskProvider {

	TaskData getTaskData();
}
