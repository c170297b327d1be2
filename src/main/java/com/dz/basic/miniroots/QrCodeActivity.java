/*
 * Lets the user type some text and a size, renders it as a QR code bitmap through
 * EncodingHandler.createQRCode, and can write that bitmap as a PNG to external storage. The
 * generate branch of onClick stores the bitmap in codeMap and reveals the save button, and the
 * save branch reads codeMap back. Typing in the width field copies the same text into the height
 * field, and only the width value is passed to the encoder.
 */
package com.dz.basic.miniroots;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dz.basic.common.MyCommon;
import com.zxing.encoding.EncodingHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * 二维码
 */
public class QrCodeActivity extends Activity implements View.OnClickListener {
	/**
	 * Holds the activity itself, set in onCreate, and is used as the owner of the dialog that
	 * reports where the file was saved.
	 */
	private Context context;

	private ImageView goback, qrcode;
	private Button submit, save;
	private EditText codestr, width, height;

	/**
	 * Latest successfully generated code; null until the first successful generate.
	 */
	private Bitmap codeMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which the window feature API requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // >= 19 4.4(KitKat)
			Window window = getWindow();
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.qrcode_layout);
		context = this;

		goback = (ImageView) findViewById(R.id.qrcode_back);
		qrcode = (ImageView) findViewById(R.id.qrcode_codeimg);
		submit = (Button) findViewById(R.id.qrcode_submit);
		codestr = (EditText) findViewById(R.id.qrcode_code);
		width = (EditText) findViewById(R.id.qrcode_width);
		height = (EditText) findViewById(R.id.qrcode_height);
		save = (Button) findViewById(R.id.qrcode_save);
		// Runs after every findViewById above because it attaches listeners to those fields.
		Init();
	}

	void Init() {
		goback.setOnClickListener(this);
		qrcode.setOnClickListener(this);
		submit.setOnClickListener(this);
		save.setOnClickListener(this);

		width.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Fires on every edit, so the height field always holds the same text as width.
				height.setText(width.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qrcode_back:
			this.finish();
			break;
		case R.id.qrcode_submit:
			// Checks run in order: empty code text, width shorter than three characters, then the
			// pattern ^[1-9]\d{2}$, which accepts only 100 to 999. For example "050" passes the
			// length check but fails the pattern, and "1000" fails the pattern.
			if (codestr.getText().toString().trim().length() < 1) {
				showToastMSG("请输入码值");
			} else if (width.getText().toString().trim().length() < 3) {
				showToastMSG("图片的宽高大于等于100,且首位数不为0");
			} else if (!MyCommon.isMobileNO(width.getText().toString().trim(),
					"^[1-9]\\d{2}$")) {
				showToastMSG("宽高首位数不为0");
			} else {
				try {
					Bitmap old = codeMap;
					// parseInt cannot fail here because the pattern already limited the text to
					// three digits, and that single number sets the code's size.
					codeMap = EncodingHandler.createQRCode(codestr.getText()
							.toString().trim(), Integer.parseInt(width
							.getText().toString().trim()));
					qrcode.setImageBitmap(codeMap);
					if(old != null){
						// Frees the previous bitmap's pixel memory once a new one replaces it on
						// each generate; a failed generate keeps it.
						old.recycle();
					}
					// Reveals save only after a successful generate.
					save.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
					showToastMSG("该码值无法生成二维码");
				}
			}
			break;
		case R.id.qrcode_save:
			// The name is the current time in epoch milliseconds plus ".png", placed directly
			// under the external storage root.
			File f = new File(Environment.getExternalStorageDirectory() + "/"
					+ new Date().getTime() + ".png");
			try {
				FileOutputStream out = new FileOutputStream(f);
				// PNG is lossless, so Bitmap.compress ignores the quality argument 90.
				codeMap.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
				out.close();
				MyCommon.showLongMsgDialog(
						"图片已保存到 \n" + f.getAbsolutePath() + "\n【手机内存目录下】",
						context);
			} catch (Exception e) {
				e.printStackTrace();
				showToastMSG("图片保存失败");
			}
			break;
		}
	}

	/**
	 * Uses the application context, so the toast does not depend on this activity's window.
	 */
	private void showToastMSG(String msg) {
		Toast toast = Toast.makeText(getApplicationContext(), msg,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	private void showAlertMSG(String msg) {
		AlertDialog.Builder ab = new AlertDialog.Builder(getApplicationContext());
		ab.setTitle("提示信息");
		ab.setMessage(msg);
		ab.setNegativeButton("确定", null);
		ab.create().show();
	}
}
