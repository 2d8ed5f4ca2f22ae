/*
 * Has no layout of its own: onCreate opens the system chooser once, and onActivityResult turns the
 * returned Uris into file paths, returns them and finishes. The camera output file is the only
 * state that must survive recreation, so it is saved and restored. A recreated instance doesn't
 * launch the chooser again and waits for the pending result. Single choice, the maximum count and
 * previously chosen paths all come from the extras set by MultiImageSelector.
 */
package com.lorvavo.imagepickerlibrary;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lorvavo.imagepickerlibrary.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 无界面的选择页：打开系统图库（showCamera 时可选相机），把选中的图片转成文件路径，
 * 以 MultiImageSelector.EXTRA_RESULT 返回。content:// 图片复制到临时文件后返回其路径。
 */
public class MultiImageSelectorActivity extends Activity {

    private static final int REQUEST_PICK = 1;
    private static final String STATE_CAMERA_FILE = "camera_file";

    /**
     * Temp file the camera writes to. It is set to null once it is used as the result, so the
     * cleanup below keeps it.
     */
    private File mCameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_CAMERA_FILE);
            mCameraFile = path == null ? null : new File(path);
            // The activity was recreated while the chooser was open, and that chooser's result
            // still arrives here, so launching again would open a second chooser.
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (isMulti()) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent chooser = Intent.createChooser(pick, null);
        if (getIntent().getBooleanExtra(MultiImageSelector.EXTRA_SHOW_CAMERA, false)) {
            try {
                // If the temp file can't be created, the camera option is left out of the chooser.
                mCameraFile = FileUtils.createTmpFile(this);
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
                // EXTRA_INITIAL_INTENTS lists the camera alongside the gallery apps in the
                // chooser.
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        startActivityForResult(chooser, REQUEST_PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, mCameraFile.getPath());
        }
    }

    private boolean isMulti() {
        // The default count of 1 here means an Intent that carries no count behaves as a single
        // choice.
        return getIntent().getIntExtra(MultiImageSelector.EXTRA_SELECT_MODE, MultiImageSelector.MODE_MULTI) == MultiImageSelector.MODE_MULTI
                && getIntent().getIntExtra(MultiImageSelector.EXTRA_SELECT_COUNT, 1) > 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        ArrayList<String> result = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            ArrayList<Uri> uris = new ArrayList<>();
            // Multiple picks arrive in ClipData, while a single pick may arrive only as getData,
            // so both are checked.
            if (data != null && data.getClipData() != null) {
                ClipData clip = data.getClipData();
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data != null && data.getData() != null) {
                uris.add(data.getData());
            }
            // With no Uris, the only possible source is the camera; a zero-length file means no
            // photo was taken.
            if (uris.isEmpty() && mCameraFile != null && mCameraFile.length() > 0) {
                // 相机把照片写进了 mCameraFile
                result.add(mCameraFile.getPath());
                mCameraFile = null;
            }
            if (isMulti()) {
                ArrayList<String> origin = getIntent().getStringArrayListExtra(MultiImageSelector.EXTRA_DEFAULT_SELECTED_LIST);
                if (origin != null) {
                    // Previous paths are inserted at the front, ahead of any camera photo.
                    result.addAll(0, origin);
                }
            }
            // Previous paths count toward the limit, e.g. count 9 with 3 previous paths and 8
            // picks returns the 3 plus the first 6 picks.
            int max = isMulti() ? getIntent().getIntExtra(MultiImageSelector.EXTRA_SELECT_COUNT, 1) : 1;
            for (Uri uri : uris) {
                if (result.size() >= max) {
                    break;
                }
                String path = toPath(uri);
                // Uris that can't be read are skipped and don't use up the limit.
                if (path != null) {
                    result.add(path);
                }
            }
        }
        // Deletes the camera file when it went unused, such as after a gallery pick or a cancel.
        if (mCameraFile != null) {
            mCameraFile.delete();
        }
        // A cancelled pick, or one with nothing usable, reports RESULT_CANCELED with no data. An
        // OK pick with no new images but with previous paths still returns those paths.
        if (result.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, result);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * file:// 直接取路径；其他来源复制到临时文件。
     */
    private String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // Each copy goes to a new temp file, so the returned path is a plain file the caller
            // can open directly.
            File file = FileUtils.createTmpFile(this);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both streams are closed whether the copy succeeded or not.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
