/*
 * Builds a PhotoDetail from an image path and turns its numbers into display text. readInfo reads
 * the file's length and modification time, formats two date strings from that time, and gets the
 * pixel size from ImageUtils. bindPartial and bindAll then write the formatted size, resolution,
 * date and path into TextViews. The two date formats are shared static SimpleDateFormat instances
 * that use the default locale and time zone.
 */
package app.image.ui;

import android.view.View;
import android.widget.TextView;

import app.image.model.PhotoDetail;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class PhotoInfoFormatter {
    /**
     * The short pattern fills PhotoDetail.dateText, and the longer pattern with a 24-hour time
     * fills detailDateText.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
    private static final SimpleDateFormat detailDateFormat = new SimpleDateFormat("MMM d, yyyy HH:mm:ss");
    public  static final PhotoInfoFormatter shared  = new PhotoInfoFormatter();

    private PhotoInfoFormatter()
    {
    }

    /**
     * String.format uses the default locale, so the decimal separator follows it. Example: 4.7675
     * with 1 digit gives "4.8".
     */
    private String formatDecimal(double val, int digits)
    {
        String formatted = String.format("%." + digits + "f", Double.valueOf(val));
        Intrinsics.checkNotNullExpressionValue(formatted, "java.lang.String.format(\"%.${digits}f\", this)");
        return formatted;
    }

    /**
     * A time of 0 or less gives "". java.io.File.lastModified returns 0 for a missing file, so a
     * missing file gets an empty date.
     */
    private String formatDetailDate(long ms) {
        if (ms <= 0L) {
            return "";
        } else {
            String formatted = detailDateFormat.format(new Date(ms));
            Intrinsics.checkNotNullExpressionValue(formatted, "_detailFormatter.format(Date(date))");
            return formatted;
        }
    }

    /**
     * For a missing file, File.length and lastModified both return 0, so the size shows as "1K"
     * and both date texts are empty. Each date is formatted in its own try block, so a formatting
     * failure leaves only that text empty.
     */
    public PhotoDetail readInfo(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        File file = new File(path);
        long fileSize = file.length();
        long fileTime = file.lastModified();
        String formattedDateTime = "";
        try {
            formattedDateTime = this.formatDate(fileTime);
        } catch (Throwable error) {
            formattedDateTime = "";
        }

        String formattedDetailTime = "";
        try {
            formattedDetailTime = this.formatDetailDate(fileTime);
        } catch (Throwable error) {
            formattedDetailTime = "";
        }

        Pair<Integer, Integer> imageSize = ImageUtils.INSTANCE.getImageSize(path);
        int width = imageSize.getFirst();
        int height = imageSize.getSecond();
        return new PhotoDetail(path, fileSize, width, height, fileTime, formattedDateTime, formattedDetailTime);
    }

    /**
     * Returns "" when either dimension is 0. Otherwise returns the width, a space, the char with
     * code 215, a space and the height, so 800 and 600 become "800", that character and "600".
     */
    public String formatResolution(int width, int height) {
        if (height != 0 && width != 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(width);
            builder.append(' ');
            builder.append((char)215);
            builder.append(' ');
            builder.append(height);
            return builder.toString();
        } else {
            return "";
        }
    }

    public String formatSize(long length)
    {
        // Integer division truncates, so 1023 bytes give 0 and show as "1K". Zero and negative
        // lengths also land here.
        long kilobytes = length / 1024;
        if (kilobytes < 1) {
            return "1K";
        } else {
            // Sizes outside 0..1000 KB are shown in megabytes
            boolean inMegabytes;
            check: {
                if (0 <= kilobytes) {
                    if (1000 >= kilobytes) {
                        inMegabytes = false;
                        break check;
                    }
                }

                inMegabytes = true;
            }

            double megabytes;
            // The megabyte value is computed from the already truncated kilobytes. Example:
            // 5,000,000 bytes give 4882 KB, and 4882/1024 gives "4.8M". 512,000 bytes give 500 KB
            // and show as "500K". 1001 KB already switches to "1.0M".
            if (inMegabytes) {
                megabytes = (double)kilobytes / 1024;
                StringBuilder megabyteText = new StringBuilder();
                megabyteText.append(this.formatDecimal(megabytes, 1));
                megabyteText.append('M');
                return megabyteText.toString();
            } else {
                StringBuilder kilobyteText = new StringBuilder();
                kilobyteText.append(kilobytes);
                kilobyteText.append('K');
                return kilobyteText.toString();
            }
        }
    }

    /**
     * Same rule as formatDetailDate: a time of 0 or less gives "", and any other time is formatted
     * with the short pattern.
     */
    public String formatDate(long  date) {
        if (date <= 0L) {
            return "";
        } else {
            String formatted = dateFormat.format(new Date(date));
            Intrinsics.checkNotNullExpressionValue(formatted, "_formatter.format(Date(date))");
            return formatted;
        }
    }

    /**
     * Fills only the size and resolution views; the location and date views are left untouched.
     */
    public final void bindPartial(TextView imageSize, TextView imageResolution, PhotoDetail info) {
        Intrinsics.checkNotNullParameter(imageSize, "imageSize");
        Intrinsics.checkNotNullParameter(imageResolution, "imageResolution");
        Intrinsics.checkNotNullParameter(info, "info");
        // The views are made visible here because the texts are about to be filled.
        imageSize.setVisibility(View.VISIBLE);
        imageResolution.setVisibility(View.VISIBLE);
        imageSize.setText(this.formatSize(info.getLength()));
        imageResolution.setText(this.formatResolution(info.getWidth(), info.getHeight()));
    }

    /**
     * Makes all four views visible and fills them. The date view gets detailDateText, the version
     * with a time of day, rather than the short dateText.
     */
    public final void bindAll(TextView imageLocation, TextView imageSize, TextView imageResolution, TextView imageDate, PhotoDetail info) {
        Intrinsics.checkNotNullParameter(imageLocation, "imageLocation");
        Intrinsics.checkNotNullParameter(imageSize, "imageSize");
        Intrinsics.checkNotNullParameter(imageResolution, "imageResolution");
        Intrinsics.checkNotNullParameter(imageDate, "imageDate");
        Intrinsics.checkNotNullParameter(info, "info");
        imageLocation.setVisibility(View.VISIBLE);
        imageSize.setVisibility(View.VISIBLE);
        imageResolution.setVisibility(View.VISIBLE);
        imageDate.setVisibility(View.VISIBLE);
        imageDate.setText(info.getDetailDateText());
        imageSize.setText(this.formatSize(info.getLength()));
        imageResolution.setText(this.formatResolution(info.getWidth(), info.getHeight()));
        imageLocation.setText(info.getPath());
    }
}
