/*
 * Holds one shared Config whose root folder name is a fixed string. The private constructors keep
 * config the only instance.
 */
package lib.common.app;

/**
 * App-wide settings of the common library.
 */
public final class AppComponent {

    public static final Config config = new Config();

    private AppComponent() {
    }

    public static final class Config {
        private Config() {
        }

        /**
         * The folder under external storage that holds everything the app writes.
         */
        public String getRootFolderName() {
            return "PdfToImage";
        }
    }
}
