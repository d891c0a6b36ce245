package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtils {
    /**
     * All files here live in the app cache directory, which the system may clear when storage runs
     * low.
     */
    public static File getCacheDirectory(){
        return RuntimeController.getInstance().getContext().getCacheDir();
    }

    /**
     * Overwrites any earlier content of the file, written in the platform default charset.
     */
    public static void writeFile(String fileName, String value) throws IOException {
        File path = getCacheDirectory();
        File file = new File(path, fileName);

        if (!file.exists())
            file.createNewFile();
        FileOutputStream fOut = new FileOutputStream(file);
        OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);

        myOutWriter.write(value);

        myOutWriter.close();
        fOut.close();
    }

    public static boolean fileExists(String fileName){
        File path = getCacheDirectory();
        File file = new File(path, fileName);
        return file.exists();
    }

    /**
     * Returns null for a missing file. Line breaks are dropped, so "a\nb" reads back as "ab".
     */
    public static String readFile(String fileName) throws IOException {
        File path = getCacheDirectory();
        File file = new File(path, fileName);
        if (file.exists()) {
            FileInputStream fInput = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(fInput);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
                sb.append(line);
            reader.close();
            inputStreamReader.close();
            fInput.close();
            return sb.toString();
        }
        else
            return null;
    }
}
