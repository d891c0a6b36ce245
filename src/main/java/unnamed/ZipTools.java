package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip library
 */
public class ZipTools {
    /**
     * Zips a directory.  The resulting zip will not include any subdirectories in the source directory
     *
     * @param sourceDirectory The directory to zip
     * @param zipFileLocation The location of the zip file to create
     * @return true if zipped, otherwise false
     */
    public static boolean zipDirectory(String sourceDirectory, String zipFileLocation) {
        boolean success = true;
        final byte[] buffer = new byte[1024];
        ZipOutputStream zipOutputStream = null;
        FileInputStream inputStream = null;

        try {
            RuntimeController.getInstance().debug("ZipTools", String.format("Creating zip file: %s, source directory: %s", zipFileLocation, sourceDirectory));

            File file = new File(zipFileLocation);

            /*
             * Ensure the file exists
             */
            if (!file.exists()) {
                // Missing parent directories are created before the empty target file.
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();

                file.createNewFile();
            }

            FileOutputStream outputStream = new FileOutputStream(zipFileLocation);
            zipOutputStream = new ZipOutputStream(outputStream);
            // Only the top level of sourceDirectory is read, and each entry is named by file name
            // alone.
            File[] files = new File(sourceDirectory).listFiles();
            if (files == null) throw new IOException(String.format("Can't list directory: %s", sourceDirectory));

            for(int i=0; i<files.length; i++) {
                if (files[i].isDirectory()) continue;

                RuntimeController.getInstance().debug("ZipTools", String.format("Adding file: %s", files[i].getName()));

                inputStream = new FileInputStream(files[i]);

                zipOutputStream.putNextEntry(new ZipEntry(files[i].getName()));

                int length;

                // Data is copied in 1024-byte chunks until read returns -1 at end of file.
                while ((length = inputStream.read(buffer)) > 0) {
                    zipOutputStream.write(buffer, 0, length);
                }

                // Each entry must be closed before the next putNextEntry.
                zipOutputStream.closeEntry();
                inputStream.close();
            }

            // Closing writes the archive's central directory; without it the file is not a
            // readable zip.
            zipOutputStream.close();

            RuntimeController.getInstance().debug("ZipTools", String.format("Created zip file: %s, source directory: %s", zipFileLocation, sourceDirectory));
        } catch (IOException e) {
            // Any I/O error returns false, and a partly written zip may be left at
            // zipFileLocation.
            RuntimeController.getInstance().error("ZipTools", "Error creating zip file", e);

            success = false;
        } finally {
            // Closing twice does nothing, so the streams of a finished zip are closed here again
            // without harm.
            try {
                if (inputStream != null) inputStream.close();
                if (zipOutputStream != null) zipOutputStream.close();
            } catch (IOException e) {
                RuntimeController.getInstance().error("ZipTools", "Error closing zip file", e);
            }
        }

        return success;
    }
}
