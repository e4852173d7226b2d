/*
 * Immutable record of one page's conversion: page, index, output file, format, size, file length,
 * result code and any exception. A page succeeded only when its result code equals
 * Pdf2ImgModel.RESULT_OK. equals and hashCode cover all nine fields, so two results match only if
 * even their exceptions are equal.
 */
package com.miretix.app.pdf.pdf2img.result;

import app.image.model.ImageFormat;
import com.miretix.app.pdf.pdf2img.model.Pdf2ImgModel;

import java.util.Objects;

public final class PageResult {
	private final int page;
	private final int index;
	private final String imageFile;
	private final ImageFormat format;
	private final int height;
	private final int width;
	private final long fileLength;
	private final int resultCode;
	private final Throwable exception;

	public PageResult(int page, int index, String imageFile, ImageFormat format, int height, int width,
			long fileLength, int resultCode, Throwable exception) {
		this.page = page;
		this.index = index;
		this.imageFile = imageFile;
		this.format = format;
		this.height = height;
		this.width = width;
		this.fileLength = fileLength;
		this.resultCode = resultCode;
		this.exception = exception;
	}

	public final String getImageFile() {
		return imageFile;
	}

	public final int getIndex() {
		return index;
	}

	/**
	 * Any code other than RESULT_OK is reported as an error on the result screen.
	 */
	public final boolean isSuccess() {
		return resultCode == Pdf2ImgModel.RESULT_OK;
	}

	@Override
	public boolean equals(Object o) {
		// The same instance matches at once; a non-PageResult or null falls through to false.
		if (this != o) {
			if (o instanceof PageResult) {
				PageResult other = (PageResult) o;
				if (page == other.page && index == other.index && Objects.equals(imageFile, other.imageFile)
						&& Objects.equals(format, other.format) && height == other.height
						&& width == other.width && fileLength == other.fileLength
						&& resultCode == other.resultCode && Objects.equals(exception, other.exception)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Folds the fields in declaration order with multiplier 31, and null references add 0.
		int result = (page * 31 + index) * 31;
		result = (result + (imageFile != null ? imageFile.hashCode() : 0)) * 31;
		result = (((result + (format != null ? format.hashCode() : 0)) * 31 + height) * 31 + width) * 31;
		// The long is folded into an int by XOR of its halves; for example fileLength 2^32 + 5
		// gives 1 XOR 5 = 4.
		result = ((result + (int) (fileLength ^ fileLength >>> 32)) * 31 + resultCode) * 31;
		return result + (exception != null ? exception.hashCode() : 0);
	}

	@Override
	public String toString() {
		return "PageResult(page=" + page + ", index=" + index + ", imageFile=" + imageFile + ", format=" + format
				+ ", height=" + height + ", width=" + width + ", fileLength=" + fileLength + ", resultCode="
				+ resultCode + ", exception=" + exception + ")";
	}

	/**
	 * Has only a private constructor and no members, so it is never instantiated.
	 */
	public static final class Companion {
		private Companion() {
		}
	}
}
