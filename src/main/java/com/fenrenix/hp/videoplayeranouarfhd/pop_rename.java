/*
 * Renames a video from the main activity's shared list through a dialog that pre-fills the name
 * without its extension. The dialog reads the static list and position from MainActivity, so
 * renamePos must point at the target entry before it is shown. Renaming copies the file to its new
 * name, removes the old file through the media store, and inserts the new path as a video record.
 */
package com.fenrenix.hp.videoplayeranouarfhd;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class pop_rename  extends DialogFragment implements View.OnClickListener {
    /**
     * Bound in onCreateView; onClick and move later read the edited name from txt, so the view
     * must exist first.
     */
    EditText txt;
    Button rename,cancel;
    View view;
   @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         view=inflater.inflate(R.layout.pop_rename,container,false);
         rename=view.findViewById(R.id.buRename);
         cancel=view.findViewById(R.id.bucancel);
         txt=view.findViewById(R.id.txt_rename);
         // Keeps the text before the detected extension, e.g. "holiday.mp4" gives "holiday" for
         // editing.
         String[] array=MainActivity.VideosList.get(MainActivity.renamePos).video_name.split(videoType(MainActivity.VideosList.get(MainActivity.renamePos).video_name));
         txt.setText(array[0]);
         txt.selectAll();
         rename.setOnClickListener(this);
         cancel.setOnClickListener(this);
         return view;
    }

    @Override
    public void onClick(View v) {
        // The choice rests on the button's label, so any label other than "rename" (any case) only
        // closes the dialog.
        String _text=((Button)v).getText().toString().toLowerCase();
        if(_text.equals("rename")){
            move();
            dismiss();

        }else {
            dismiss();
        }
    }
      void move(){

           String _slashName="/"+MainActivity.VideosList.get(MainActivity.renamePos).video_name;
           String _newName=txt.getText().toString()+videoType(_slashName);
           String _oldPath=MainActivity.VideosList.get(MainActivity.renamePos).Path;

           // With Path "/storage/emulated/0/Movies/holiday.mp4", removing "/holiday.mp4" leaves
           // "/storage/emulated/0/Movies"; typing "trip" then targets "trip.mp4" there.
           String _folder=MainActivity.VideosList.get(MainActivity.renamePos).Path.replace(_slashName,"");

           // Folders under "/emulated" stay the destination; any other folder is replaced by the
           // external storage root.
           if(_folder.contains("/emulated"))moveFile(_oldPath,_folder,_newName,getContext());
           else moveFile(_oldPath,Environment.getExternalStorageDirectory().getAbsolutePath(),_newName,getContext());



      }
    public void moveFile(String source,String destination,String fileName,Context context){
        InputStream in = null;
        OutputStream out = null;
        // Any exception ends the remaining steps without telling the caller.
        try {

            //create output directory if it doesn't exist
            File dir = new File (destination);
            if (!dir.exists())
            {
                dir.mkdirs();
            }

            // The same name leaves the file as it is; copying it onto itself would empty it.
            if (new File(destination+"/"+fileName).getCanonicalPath().equals(new File(source).getCanonicalPath())) return;
            in = new FileInputStream(source);
            out = new FileOutputStream(destination+"/"+fileName);

            // Each pass writes only the bytes read, since the last chunk can be shorter than the
            // buffer; read returns -1 at end of file.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            // write the output file
            out.flush();
            out.close();


            // delete the original file
            File f=new File(source);
            // The old file is removed only after the copy is flushed and closed.
            delete(context,f);
            addVideoGallery(new File(destination+"/"+fileName));
        }

        catch (Exception fnfe1) {
        }
    }
    /**
     * Deletes the media store entry whose DATA column equals the file's absolute path, asking
     * again if the file still exists; the result reports whether the file is gone from disk.
     */
    public static boolean delete(Context context, final File file) {
        final String where = MediaStore.MediaColumns.DATA + "=?";
        final String[] selectionArgs = new String[] {
                file.getAbsolutePath()
        };
        final ContentResolver contentResolver = context.getContentResolver();
        final Uri filesUri = MediaStore.Files.getContentUri("external");

        contentResolver.delete(filesUri, where, selectionArgs);

        if (file.exists()) {
            contentResolver.delete(filesUri, where, selectionArgs);
        }
        return !file.exists();
    }

    /**
     * Uses getActivity, so the fragment must still be attached when the new path is registered.
     */
    private void addVideoGallery(File mediaFile) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, mediaFile.getAbsolutePath());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
        getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
    /**
     * Returns the first listed extension found anywhere in the name, in this fixed order, or null
     * when none matches.
     */
    private  String videoType(String name)
    {
        if (name.contains(".mp4")) return ".mp4";
        else if (name.contains(".m4v")) return ".m4v";
        else if (name.contains(".f4a")) return ".f4a";
        else if (name.contains(".m4r")) return ".m4r";
        else if (name.contains(".mov")) return ".mov";
        else if (name.contains(".wmv")) return ".wmv";
        else if (name.contains(".flv")) return ".flv";
        else if (name.contains(".m4a")) return ".m4a";
        else if (name.contains(".f4v")) return ".f4v";
        else if (name.contains(".m4b")) return ".m4b";

        else if (name.contains(".f4b")) return ".f4b";
        else if (name.contains(".3gp")) return ".3gp";
        else if (name.contains(".webm")) return ".webm";

        else return null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        final FragmentActivity activity = getActivity();
        // Only a host activity that implements the dismiss listener is told that the dialog
        // closed.
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }
}
