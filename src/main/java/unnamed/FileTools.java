package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumSet;
import java.util.List;

/**
 * File helper utilities
 */
public class FileTools {
    /**
     * Wipes the specified file.
     *
     * @param file The file to wipe
     * @return true if wiped. otherwise false
     */
    public static boolean wipeFile(File file, String contents) {
        boolean wiped = false;

        RuntimeController.getInstance().debug("FileTools", String.format("Wiping file: %s", file.getAbsolutePath()), EnumSet.of(MessageDisplayPolicy.LOG_ALWAYS));

        // Only regular files are overwritten. A directory or a missing path returns false without
        // writing.
        if (file.isFile()) {
            try (FileOutputStream fo = new FileOutputStream(file)) {
                // contents must not be null. The file is truncated and replaced by contents in the
                // platform default charset.
                fo.write(contents.getBytes());

                wiped = true;
            } catch (IOException e) {
                RuntimeController.getInstance().reportError("FileTools", String.format("Could not wipe file: %s", file.getAbsolutePath()), EnumSet.of(MessageDisplayPolicy.LOG_ALWAYS));
            }
        }

        return wiped;
    }

    /**
     * Deletes a file or folder, including subfolders and all files in subfolders
     *
     * @param file The file or folder to delete
     * @param keep A list of files not to delete
     * @return true if all files were deleted successfully, otherwise false
     */
    public static boolean deleteRecursively(File file, List keep, boolean ignoreDirectories) {
        boolean success = true;

        // Children go first because a directory can only be deleted once it is empty.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // A directory that can't be listed can't be emptied, so it can't be deleted either.
            if (files == null) return false;

            for (File f : files) {
                if (!deleteRecursively(f, keep, ignoreDirectories)) success = false;
            }
        }

        /*
         * Delete the file unless told otherwise
         */
        boolean keepFile = false;

        // Entries must be File objects and are matched by absolute path. A kept file leaves its
        // parent directory non-empty, so that directory's delete fails and the call returns false.
        if (keep != null) {
            for (Object item : keep) {
                File f = (File) item;

                if (file.getAbsolutePath().equals(f.getAbsolutePath())) {
                    keepFile = true;

                    break;
                }
            }
        }

        if (!keepFile) {
            // With ignoreDirectories set, directories stay in place and only their files are
            // removed.
            if (!file.isDirectory() || !ignoreDirectories) {
                RuntimeController.getInstance().debug("FileTools", String.format("Deleting file: %s", file.getAbsolutePath()), EnumSet.of(MessageDisplayPolicy.LOG_ALWAYS));

                if (!file.delete()) {
                    RuntimeController.getInstance().reportError("FileTools", String.format("Could not delete file: %s", file.getAbsolutePath()), EnumSet.of(MessageDisplayPolicy.LOG_ALWAYS));

                    // A failed delete returns false at once, but the children have already been
                    // processed.
                    return false;
                }
            }
        }

        return success;
    }

    /**
     * Deletes a file or folder, including subfolders and all files in subfolders
     *
     * @param file The file or folder to delete
     * @return true if all files were deleted successfully, otherwise false
     * @see #deleteRecursively(File, List, boolean)
     */
    public static boolean deleteRecursively(File file, boolean ignoreDirectories) {
        return deleteRecursively(file, null, ignoreDirectories);
    }
}
