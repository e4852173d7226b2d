/*
 * Parcelable request naming a PDF path, its page total and the page numbers to convert.
 * writeToParcel writes the path, the total, the page count and then the page array, and CREATOR
 * reads them back in that same order. A null path comes back as an empty string.
 * Companion.getEmpty returns one shared instance with no pages.
 */
package com.miretix.app.pdf.pdf2img.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class TaskData implements Parcelable {
	public static final Companion Companion = new Companion();
	/**
	 * Shared by every getEmpty caller; its empty page list comes from CollectionsKt.emptyList.
	 */
	private static final TaskData EMPTY = new TaskData("", 0, CollectionsKt.emptyList());
	public static final Parcelable.Creator<TaskData> CREATOR = new Parcelable.Creator<TaskData>() {
		@Override
		public TaskData createFromParcel(Parcel parcel) {
			String pdfFile = parcel.readString();
			if (pdfFile == null) {
				pdfFile = "";
			}
			int numPages = parcel.readInt();
			// The count written before the array sizes it, because readIntArray fills an existing
			// array and fails if the stored length differs.
			int[] pages = new int[parcel.readInt()];
			parcel.readIntArray(pages);
			return new TaskData(pdfFile, numPages, ArraysKt.toList(pages));
		}

		@Override
		public TaskData[] newArray(int size) {
			return new TaskData[size];
		}
	};
	private final String pdfFile;
	private final int pageTotal;
	private final List<Integer> pages;

	public TaskData(String pdfFile, int pageTotal, List<Integer> pages) {
		this.pdfFile = pdfFile;
		this.pageTotal = pageTotal;
		this.pages = pages;
	}

	public final List<Integer> getPages() {
		return pages;
	}

	public final String getPdfFile() {
		return pdfFile;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this != o) {
			if (o instanceof TaskData) {
				TaskData other = (TaskData) o;
				if (Objects.equals(pdfFile, other.pdfFile) && pageTotal == other.pageTotal
						&& Objects.equals(pages, other.pages)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = ((pdfFile != null ? pdfFile.hashCode() : 0) * 31 + pageTotal) * 31;
		return result + (pages != null ? pages.hashCode() : 0);
	}

	@Override
	public String toString() {
		return "TaskData(pdfFile=" + pdfFile + ", pageTotal=" + pageTotal + ", pages=" + pages + ")";
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(pdfFile);
		parcel.writeInt(pageTotal);
		// This count must precede the array, since createFromParcel uses it to size the array
		// before reading.
		parcel.writeInt(pages.size());
		parcel.writeIntArray(CollectionsKt.toIntArray(pages));
	}

	public static final class Companion {
		private Companion() {
		}

		public final TaskData getEmpty() {
			return EMPTY;
		}
	}
}
