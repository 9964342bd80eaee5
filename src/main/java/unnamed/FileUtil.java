/*
 * Reads a whole file into memory and decodes it as UTF-8; read failures propagate as IOException.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FileUtil {
    private FileUtil() {
    }

    public static String readText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), Charsets.UTF_8);
    }
}
