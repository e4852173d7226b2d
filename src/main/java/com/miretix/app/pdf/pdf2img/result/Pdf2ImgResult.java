/*
 * Immutable outcome of a whole conversion: the requesting TaskData, quality, output format, output
 * directory and per-page results. results may hold fewer entries than the task's pages, and the
 * result screen counts the gap as skipped. copy builds a new instance purely from its arguments,
 * without reading this one's fields.
 */
package com.miretix.app.pdf.pdf2img.result;

import app.image.model.ImageFormat;

import java.util.List;
import java.util.Objects;

public final class Pdf2ImgResult {
	private final TaskData taskData;
	private final int quality;
	private final ImageFormat resultFormat;
	private final String resultDir;
	private final List<PageResult> results;

	public Pdf2ImgResult(TaskData taskData, int quality, ImageFormat resultFormat, String resultDir,
			List<PageResult> results) {
		this.taskData = taskData;
		this.quality = quality;
		this.resultFormat = resultFormat;
		this.resultDir = resultDir;
		this.results = results;
	}

	public final Pdf2ImgResult copy(TaskData taskData, int quality, ImageFormat resultFormat, String resultDir,
			List<PageResult> results) {
		return new Pdf2ImgResult(taskData, quality, resultFormat, resultDir, results);
	}

	public final List<PageResult> getResults() {
		return results;
	}

	public final TaskData getTaskData() {
		return taskData;
	}

	@Override
	public boolean equals(Object o) {
		if (this != o) {
			if (o instanceof Pdf2ImgResult) {
				Pdf2ImgResult other = (Pdf2ImgResult) o;
				// results are compared with List.equals, so the same page results in a different
				// order do not match.
				if (Objects.equals(taskData, other.taskData) && quality == other.quality
						&& Objects.equals(resultFormat, other.resultFormat)
						&& Objects.equals(resultDir, other.resultDir) && Objects.equals(results, other.results)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Folds the five fields in declaration order with multiplier 31, using 0 for null
		// references.
		int result = ((taskData != null ? taskData.hashCode() : 0) * 31 + quality) * 31;
		result = (result + (resultFormat != null ? resultFormat.hashCode() : 0)) * 31;
		result = (result + (resultDir != null ? resultDir.hashCode() : 0)) * 31;
		return result + (results != null ? results.hashCode() : 0);
	}

	@Override
	public String toString() {
		return "Pdf2ImgResult(taskData=" + taskData + ", quality=" + quality + ", resultFormat=" + resultFormat
				+ ", resultDir=" + resultDir + ", results=" + results + ")";
	}
}
