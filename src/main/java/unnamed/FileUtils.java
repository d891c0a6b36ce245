/*
 * Reads and writes small text files in the app's cache directory, which each call looks up again
 * through the runtime controller's context; every method takes a bare file name relative to that
 * directory.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtils {
    public static File getCacheDirectory(){
        return RuntimeController.getInstance().getContext().getCacheDir();
    }

    public static void writeFile(String fileName, String value) throws IOException {
        File path = getCacheDirectory();
        File file = new File(path, fileName);

        // The FileOutputStream opened below truncates an existing file, so each write replaces the
        // whole content.
        if (!file.exists())
            file.createNewFile();
        // Closing the writer also closes the file stream, whether the write succeeds or not.
        try (OutputStreamWriter myOutWriter = new OutputStreamWriter(new FileOutputStream(file))) {
            myOutWriter.write(value);
        }
    }

    public static boolean fileExists(String fileName){
        File path = getCacheDirectory();
        File file = new File(path, fileName);
        return file.exists();
    }

    public static String readFile(String fileName) throws IOException {
        File path = getCacheDirectory();
        File file = new File(path, fileName);
        // A missing file yields null rather than an exception.
        if (file.exists()) {
            // Closing the reader also closes the file stream, whether the read succeeds or not.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops line terminators, so a file holding "a\nb" reads back as "ab".
                while ((line = reader.readLine()) != null)
                    sb.append(line);
                return sb.toString();
            }
        }
        else
            return null;
    }
}
