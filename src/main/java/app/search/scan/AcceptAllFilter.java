/*
 * A two-argument file filter whose invoke accepts every file and type pair; the scanner falls back
 * to it whenever no custom filter is set.
 */
package app.search.scan;

import app.file.model.FileType;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.io.File;

final class AcceptAllFilter extends Lambda<Boolean> implements Function2<File, FileType, Boolean> {
  public static final AcceptAllFilter INSTANCE = new AcceptAllFilter();

  AcceptAllFilter() {
    super(2);
  }

  @Override
  public final Boolean invoke(File file, FileType fileType) {
    return true;
  }
}
