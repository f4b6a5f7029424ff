/*
 * Demo screen that asks for storage permission and lets the user pick an image. It decodes the
 * image and shows the processed portrait once the shared PortraitProcessor delivers it through
 * LiveData. Request code 101 serves both the permission request and the picker result.
 */
package com.cs.bd.effect.portrait;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import com.cs.bd.effect.portrait.processor.PortraitProcessor;
import com.cs.bd.effect.portrait.process.result.BitmapPairResult;

public class FaceDemoActivity extends AppCompatActivity{
    ImageView resultView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_demo_layout);
        findViewById(R.id.sample_text).setOnClickListener(v->{
            checkPermissionAndPick();
        });
        resultView = findViewById(R.id.iv_show);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults array means the request was interrupted, so the picker opens only
        // on an explicit grant; a denial does nothing.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openPicker();
        }
    }
    private void checkPermissionAndPick() {
        if (ContextCompat.checkSelfPermission(
                this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},101
            );
        } else {
            openPicker();
        }
    }
    private void showResult(Uri uri) {


        Bitmap bmp = BitmapLoader.decodeBitmap(this, uri);

        // Observing with the activity as LifecycleOwner delivers the result only while the screen
        // is active and removes the observer on destroy.
        PortraitProcessor.getInstance(this).process(bmp).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                display((BitmapPairResult) o);
            }

            public void display(BitmapPairResult result) {
                // On failure the code from BitmapPairResult is logged and the shown image stays as
                // it was.
                if(result.isSuccess()) {
                    resultView.setImageBitmap(result.processed);
                } else {
                    Log.i("FaceDemo", "onChanged " + result.getCode());
                }
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A cancelled pick returns a result code other than RESULT_OK and is ignored.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                showResult(intent.getData());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void openPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // ACTION_PICK with an image MIME type lets a gallery app return a content Uri in the
        // result intent's data.
        intent.setType("image/*");
        startActivityForResult(intent, 101);
    }
}
