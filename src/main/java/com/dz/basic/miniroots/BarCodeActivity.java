/*
 * Builds a one-dimensional barcode from text the user enters, in a format picked from a spinner,
 * and can save the result as a PNG. onCreate binds the views, then Init fills the parallel format
 * lists and attaches listeners. onClick validates the input, renders through
 * EncodingHandler.createBarcode into codeMap, and on save writes codeMap to the external storage
 * root. The height field is filled automatically as half of the width.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.dz.basic.common.MyCommon;
import com.google.zxing.BarcodeFormat;
import com.zxing.encoding.EncodingHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

public class BarCodeActivity extends Activity implements View.OnClickListener{
    private Context context;
    private ImageView goback,barcode;
    private EditText codestr,width,height;
    private Spinner codetype;
    private Button submit,save;
    /**
     * formats and formatNames are parallel lists indexed by spinner position, so entries must be added to
     * both in the same order.
     */
    private ArrayList<BarcodeFormat> formats=new ArrayList<>();
    private ArrayList<String> formatNames=new ArrayList<>();
    /**
     * Holds the last barcode built successfully; the save button is made visible only after a
     * build succeeds, and saving compresses this bitmap.
     */
    private Bitmap codeMap=null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.barcode_layout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }


        context = this;

        goback = (ImageView) findViewById(R.id.barcode_back);
        barcode = (ImageView) findViewById(R.id.barcode_codeimg);
        submit = (Button) findViewById(R.id.barcode_submit);
        codestr = (EditText) findViewById(R.id.barcode_code);
        width = (EditText) findViewById(R.id.barcode_width);
        height = (EditText) findViewById(R.id.barcode_height);
        codetype = (Spinner) findViewById(R.id.barcode_type);
        save = (Button) findViewById(R.id.barcode_save);

        Init();
    }

    /**
     * InitCodeType must run before the adapter is built, since the adapter shows formatNames and
     * spinner positions index formats.
     */
    void Init(){
        InitCodeType();

        goback.setOnClickListener(this);
        barcode.setOnClickListener(this);
        submit.setOnClickListener(this);
        save.setOnClickListener(this);

        ArrayAdapter<String> adapter= new ArrayAdapter<String>(getApplicationContext(),
                R.layout.spinner_item,formatNames);
        adapter.setDropDownViewResource(R.layout.drop_down_item);
        codetype.setAdapter(adapter);

        codetype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is EAN-13 and position 1 is EAN-8. setMaxEms limits the field's width
                // in ems, not its character count; the exact length is enforced in onClick, and
                // other positions keep whatever limit was set last.
                if (position==0) {
                    codestr.setMaxEms(13);
                }
                if (position==1) {
                    codestr.setMaxEms(8);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        width.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Integer division halves the width, so "300" and "301" both give "150"; empty or
                // non-numeric text leaves 0.
                int y=0;
                try {
                   y= Integer.parseInt(width.getText().toString().trim())/2;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                height.setText(y+"");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void InitCodeType(){
        formats.add(BarcodeFormat.EAN_13);
        formats.add(BarcodeFormat.EAN_8);
        formats.add(BarcodeFormat.UPC_A);
        formats.add(BarcodeFormat.UPC_E);
        formats.add(BarcodeFormat.CODE_128);
        formats.add(BarcodeFormat.CODE_93);
        formats.add(BarcodeFormat.CODE_39);

        formatNames.add("EAN标准13位");
        formatNames.add("EAN标准8位短码");
        formatNames.add("UPC—A通用商品码");
        formatNames.add("UPC—E商品短码");
        formatNames.add("Code128企业码");
        formatNames.add("Code93条码");
        formatNames.add("Code39任意码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.barcode_back:
                finish();
            break;
            case R.id.barcode_submit:
                int select=codetype.getSelectedItemPosition();
                // The checks run in order, and the first one that fails shows its toast and leaves
                // the switch without building.
                if(codestr.getText().toString().trim().length()<1){
                    showToastMSG("请输入码值");
                    break;
                }
                // Together with the pattern below, this accepts only three digits with a non-zero
                // first digit, which is a width from 100 to 999.
                if (width.getText().toString().trim().length()<3) {
                    showToastMSG("图片的宽高大于等于100,且首位数不为0");
                    break;
                }
                if (MyCommon.isMobileNO(width.getText().toString().trim(),"^[1-9]\\d{2}$")==false) {
                    showToastMSG("图片的宽高首位数不为0");
                    break;
                }
                // Height is only required to be non-empty; a value that parseInt rejects falls
                // into the catch below and shows the generic failure toast.
                if(height.getText().toString().trim().length()<1){
                    showToastMSG("请输入生成的高度");
                    break;
                }
                // EAN-13 and EAN-8 need exactly 13 and 8 characters; other formats rely on the
                // encoder throwing for invalid content.
                if (select==0 && codestr.getText().toString().trim().length()!=13) {
                    showToastMSG("请输入13位码值内容");
                    break;
                }
                if (select==1 && codestr.getText().toString().trim().length()!=8) {
                    showToastMSG("请输入8位码值内容");
                    break;
                }

                try {
                    // Frees the previous bitmap's pixel memory once the new one is built, so
                    // repeated builds do not keep old bitmaps alive and a failed build keeps it.
                    Bitmap old=codeMap;
                    codeMap=EncodingHandler.createBarcode(codestr.getText().toString().trim(),formats.get(codetype.getSelectedItemPosition()), Integer.parseInt(width.getText().toString().trim()), Integer.parseInt(height.getText().toString().trim()));
                    barcode.setImageBitmap(codeMap);
                    if(old!=null){
                        old.recycle();
                    }
                    save.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToastMSG("该码值无法生成所选码制的条形码");
                }
                break;
            case R.id.barcode_save:
                // The file name is the current time in milliseconds, so each save creates a new
                // file instead of overwriting an older one.
                File file = new File(Environment.getExternalStorageDirectory() + "/"
                            + new Date().getTime() + ".png");
                try {
                        FileOutputStream out = new FileOutputStream(file);
                        // PNG is lossless, so the quality argument of 90 has no effect on the
                        // output.
                        codeMap.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                        out.close();
                        MyCommon.showLongMsgDialog("图片已保存到 \n"+file.getAbsolutePath()+"\n【手机内存目录下】",context);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToastMSG("图片保存失败");
                    }
            break;
        }
    }


    /**
     * Shows a short toast through the application context.
     */
    private void showToastMSG(String msg){
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private void showAlertMSG(String msg){
        new AlertDialog.Builder(getApplicationContext()).setTitle("提示信息").setMessage(msg).setNegativeButton("确定", null).create().show();
    }
}
