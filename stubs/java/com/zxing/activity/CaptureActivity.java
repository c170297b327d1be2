// Stand-in for the ZXing Android scanner module's CaptureActivity (the camera scanner): instead of
// the camera it decodes the frame image whose file path the system property "capture.frame"
// names, and on success opens ScanResultActivity with the text in the extra "result".
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.decoding.RGBLuminanceSource;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("扫描中");
		setContentView(text);
		String path = System.getProperty("capture.frame");
		Bitmap frame = path == null ? null : BitmapFactory.decodeFile(path);
		Result result = null;
		if (frame != null) {
			try {
				result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(frame))));
			} catch (NotFoundException e) {
				e.printStackTrace();
			}
		}
		if (result != null) {
			Intent intent = new Intent();
			intent.setClassName(this, "com.dz.basic.miniroots.ScanResultActivity");
			intent.putExtra("result", result.getText());
			startActivity(intent);
		} else {
			// With no readable code, this shows a message and closes at once, while a camera
			// scanner keeps reading frames until one decodes.
			Toast.makeText(this, "未识别到条码", Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
