/*
 * onCreate decodes and crops the image into mClipBitmap, finishing at once if decoding fails.
 * onClick then either writes that bitmap to a new cache file or cancels. The bitmap is the only
 * state shared between the two steps. Cancel and a failed write both return RESULT_CANCELED with
 * no data.
 */
package com.lorvavo.commonui.clip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvavo.commonui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪：取图片（Intent data，file 路径）居中的正方形，缩放到 "side_length" 像素预览，
 * 确定后存为 JPEG，以 file Uri 放在结果 Intent 的 data 中返回。
 */
public class ClipActivity extends Activity implements View.OnClickListener {

    ImageView iv_clip;
    Bitmap mClipBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip);
        iv_clip = (ImageView) findViewById(R.id.iv_clip);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        // Without the extra, the square is 200 pixels on each side.
        int sideLength = getIntent().getIntExtra("side_length", 200);
        mClipBitmap = clip(getIntent().getData().getPath(), sideLength);
        if (mClipBitmap == null) {
            Toast.makeText(this, "图片无法读取", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        iv_clip.setImageBitmap(mClipBitmap);
    }

    /**
     * The centre square of the image, scaled to sideLength; null when the file cannot be decoded.
     */
    private Bitmap clip(String path, int sideLength) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the dimensions. When the file cannot be read they are not
        // positive, and the check below returns null.
        BitmapFactory.decodeFile(path, options);
        int side = Math.min(options.outWidth, options.outHeight);
        if (side <= 0) {
            return null;
        }
        // Decode no larger than needed: halve while the short side stays at least sideLength.
        int sampleSize = 1;
        // Example: a 1600×1200 image with sideLength 200 has side 1200. 600 and 300 are still at
        // least 200 but 150 is not, so sampleSize is 4 and the decode is about 400×300. An image
        // whose short side is already below sideLength keeps sampleSize 1 and is scaled up.
        while (side / (sampleSize * 2) >= sideLength) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int square = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Takes the centred square; for a 400×300 decode the offsets are 50 and 0 and the square
        // is 300.
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - square) / 2,
                (bitmap.getHeight() - square) / 2, square, square);
        return Bitmap.createScaledBitmap(cropped, sideLength, sideLength, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // The current time makes a separate cache file name for each save.
            File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                mClipBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed write returns RESULT_CANCELED instead of a Uri to an incomplete file.
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            Intent intent = new Intent();
            intent.setData(Uri.fromFile(file));
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
