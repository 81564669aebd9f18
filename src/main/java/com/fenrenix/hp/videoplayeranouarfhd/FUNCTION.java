package com.fenrenix.hp.videoplayeranouarfhd;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FUNCTION {

    /**
     * Returns false when getActiveNetworkInfo gives null (no active network) or when that network
     * is not yet connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
    /**
     * Copies inputPath to outputPath/filename in 1024-byte chunks, creating the target folder if
     * needed, then deletes the source.
     */
    public static void moveFile(String inputPath, String outputPath, String filename, Context context) {

        InputStream in = null;

        OutputStream out = null;

        try {

            //create output directory if it doesn't exist

            File dir = new File (outputPath);

            if (!dir.exists())

            {

                dir.mkdirs();

            }


            // The same folder and name leave the file as it is; copying it onto itself would empty it.
            if (new File(outputPath+"/"+filename).getCanonicalPath().equals(new File(inputPath).getCanonicalPath())) return;

            in = new FileInputStream(inputPath);

            out = new FileOutputStream(outputPath+"/"+filename);


            byte[] buffer = new byte[1024];

            int read;

            while ((read = in.read(buffer)) != -1)
            {

                out.write(buffer, 0, read);

            }

            // Both streams are closed before the delete, so the source is only removed after a
            // full copy. Any exception skips the delete.
            in.close();
            out.flush();
            out.close();

            // write the output file (You have now copied the file)


            // delete the original file

            delete(context, new File(inputPath));

        }

        catch (Exception e)

        {



        } }
    /**
     * Removes the file through the media store by matching its absolute path in the DATA column,
     * and tries once more if the file is still there, then removes it from disk itself, as a file
     * that the media store does not list stays otherwise. The result is whether the file is gone
     * from disk, not the row count.
     */
    public static boolean delete(Context context, File file) {
        final Uri uri = MediaStore.Files.getContentUri("external");
        final String selection = MediaStore.Files.FileColumns.DATA + "=?";
        final String[] selectionArgs = {file.getAbsolutePath()};

        final ContentResolver contentResolver = context.getContentResolver();

        /*
        * Delete the file from the media content provider
        * */

        contentResolver.delete(uri, selection, selectionArgs);

        /*if the file still exists, ask the media content provider once more, then delete it directly*/
        if (file.exists())
        {
            contentResolver.delete(uri, selection, selectionArgs);
            file.delete();
        }
        return !file.exists();

    }
}
