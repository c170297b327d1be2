/*
 * Waits for an NFC tag while in the foreground, reads an ISO 15693 (NfcV) tag through the ISO15693
 * helper, shows the tag's details, and gives the code read from it to a ScannerReqTask whose
 * callbacks decide what happens next. Tag intents go from onNewIntent to processIntent to getNFCV.
 * The task's callbacks store the response in reqStr and post a code to the handler hd, which shows
 * a toast or opens QueryResultActivity. The reader methods for each tag type append to the shared
 * metaInfo text, and setResultInfo displays it. A random banner from Global.IMGLST is shown when
 * the screen opens.
 */
package com.dz.basic.miniroots;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dz.basic.bean.ISO15693;
import com.dz.basic.bean.ImageObj;
import com.dz.basic.bean.RequestObject;
import com.dz.basic.common.Global;
import com.dz.basic.common.MyCommon;
import com.dz.basic.http.ScannerReqTask;
import com.dz.basic.http.VolleyHttps;
import com.dz.basic.parse.ParseRequestObj;
import com.dz.basic.parse.ParseTraceCodeResult;
import com.dz.basic.task.AddPlayHistoryTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Locale;

/**
 * 功能：NFC扫描，读取NfcV标签中的溯源码并查询。
 */
public class NFCScannerActivity extends Activity {
    /**
     * Displays the accumulated tag text; only setResultInfo writes to it.
     */
    private TextView promt;
    private ImageView goback;
    private ScrollView scroll;
    /**
     * The activity itself, used as the context for the handler's dialogs and toasts.
     */
    private Context context;

    /**
     * Null on devices without NFC hardware; onResume and onPause check for null before every
     * adapter call.
     */
    private NfcAdapter nfcAdapter;
    /**
     * Relaunches this same activity with FLAG_ACTIVITY_SINGLE_TOP, so a discovered tag reaches
     * onNewIntent on the running instance instead of starting a new one.
     */
    private PendingIntent mPendingIntent;
    /**
     * Each inner array is one alternative: a tag matches if it supports MifareClassic, or NfcA, or
     * MifareUltralight.
     */
    private String[][] mTechLists;
    /**
     * Offered to peer devices while the activity is resumed; it holds a single empty English UTF-8
     * text record built in onCreate.
     */
    private NdefMessage mNdefPushMessage;
    /**
     * Every reader method only appends to this and nothing clears it, so the shown text covers
     * every tag read while this activity instance lives.
     */
    private String metaInfo = "";
    /**
     * Trace code read from the NfcV tag; it is both sent in the request and passed to
     * QueryResultActivity as "traceid".
     */
    private String taginfo;
    /**
     * Raw response from whichever callback ran last; case 3 of the handler parses it again to
     * build the "req" extra.
     */
    private String reqStr = "";
    /**
     * Set from the parsed response in OnSuccess and OnError.
     */
    RequestObject reqError = null;

    byte[] result;

    /**
     * ScannerReqTask callbacks reach the UI only by posting message codes here; created during
     * construction of the activity, this handler delivers them on the thread that owns the views.
     * Codes: -1 no adapter, 1 adapter off, 2 unknown trace code, 3 result ready.
     */
    Handler hd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Same value openNFC returns when there is no adapter; the dialog's only button
                // closes the activity.
                case -1:
                    new SweetAlertDialog(context,
                            SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText("提示信息")
                            .setContentText("未检测到NFC设备！")
                            .setConfirmText("返回")
                            .showCancelButton(false)
                            .setConfirmClickListener(
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(
                                                SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            finish();
                                        }
                                    })
                            .show();
                    break;
                // Same value openNFC returns for a disabled adapter; confirming opens the general
                // Settings screen and keeps this activity, while cancelling closes it.
                case 1:
                    new SweetAlertDialog(context,
                            SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText("提示信息")
                            .setContentText("检测到NFC设备未打开，请先打开NFC！")
                            .setCancelText("No,放弃")
                            .setConfirmText("Yes,去打开")
                            .showCancelButton(true)
                            .setCancelClickListener(
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(
                                                SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            finish();
                                        }
                                    })
                            .setConfirmClickListener(
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(
                                                SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            startActivity(new Intent(
                                                    Settings.ACTION_SETTINGS));
                                        }
                                    }).show();
                    break;
                // Reached from every OnSuccess and OnError call, and from OnTraceSuccess when the
                // response code isn't the success code.
                case 2:
                    Toast.makeText(context, "不存在的溯源码",
                            Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    // 查询成功，跳转到查询结果
                    Intent in = new Intent();
                    in.setClass(getApplicationContext(), QueryResultActivity.class);
                    // "req" carries the parsed result, as QueryResultActivity reads it, and
                    // "traceid" the code read from the tag.
                    in.putExtra("req", new ParseTraceCodeResult().parse(new ParseRequestObj().doParse(reqStr).data));
                    in.putExtra("traceid", taginfo);
                    startActivity(in);
                    // Finishing removes the scanner from the back stack, so Back on the result
                    // screen doesn't return here.
                    finish();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Only sets up views, the adapter and the dispatch intent; tags are delivered only once
     * onResume enables foreground dispatch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nfc_sacn_layout);
        context = NFCScannerActivity.this;
        promt = (TextView) findViewById(R.id.nfc_scan_promt);
        scroll = (ScrollView) findViewById(R.id.nfc_scan_scroll);
        goback = (ImageView) findViewById(R.id.nfc_scan_goback);
        img = (ImageView) findViewById(R.id.nfc_scan_ad);
        // getDefaultAdapter returns null on a device with no NFC hardware, which the lifecycle
        // methods rely on.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this); // check the
        // equipment
        mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
                getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        // With an empty string, the record's payload is just the status byte plus the language
        // bytes: status 0 + 2 for "en" = 2, giving 0x02 'e' 'n'.
        mNdefPushMessage = new NdefMessage(
                new NdefRecord[]{newTextRecord(
                        "", Locale.ENGLISH, true)});
        // Matches ACTION_TECH_DISCOVERED and adds the wildcard MIME string as a category.
        IntentFilter techDetected = new IntentFilter(
                NfcAdapter.ACTION_TECH_DISCOVERED);
        techDetected.addCategory("*/*");
        mTechLists = new String[][]{new String[]{MifareClassic.class.getName()},
                new String[]{NfcA.class.getName()}, new String[]{MifareUltralight.class.getName()},};
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Has no effect unless the shared image list has at least one entry.
        setImgAd();
    }

    /**
     * Passing null filters and null tech lists sends every discovered tag to this activity while
     * it is in front. Dispatch has to be enabled while resumed and turned off again in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            nfcAdapter.enableForegroundDispatch(this, mPendingIntent, null,
                    null);
            nfcAdapter.enableForegroundNdefPush(this, mNdefPushMessage);
        }
    }

    /**
     * Turns off both the dispatch and the push that onResume enabled, so tags aren't routed to a
     * paused activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
            nfcAdapter.disableForegroundNdefPush(this);
        }
    }

    /**
     * setIntent makes later getIntent calls return this newest tag intent rather than the launch
     * intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        setIntent(intent);
        processIntent(intent);
    }

    /**
     * Builds an NDEF Text record payload: one status byte, the ASCII language code, then the text
     * in UTF-8 or UTF-16.
     */
    private NdefRecord newTextRecord(String text, Locale locale,
                                     boolean encodeInUtf8) {
        // For Locale.ENGLISH the language code is "en", which gives 2 bytes.
        byte[] langBytes = locale.getLanguage()
                .getBytes(Charset.forName("US-ASCII"));
        Charset utfEncoding = encodeInUtf8 ? Charset.forName("UTF-8")
                : Charset.forName("UTF-16");
        byte[] textBytes = text.getBytes(utfEncoding);

        // Bit 7 of the status byte selects UTF-16, adding 128; for UTF-8 it stays 0. The low bits
        // carry the language length, so "en" in UTF-16 gives 130.
        int utfBit = encodeInUtf8 ? 0 : (1 << 7);

        /*
         * status_byte format Bit_7 A byte, the UTF type bit, the value is 0, is
         * UTF-8 encoding. Otherwise, it is UTF-16 encoding.
         */
        char status = (char) (utfBit + langBytes.length);

        // With "en" and the text "hi" in UTF-8, the array is 1 + 2 + 2 = 5 bytes: 0x02, 'e', 'n',
        // 'h', 'i'.
        byte[] data = new byte[1 + langBytes.length + textBytes.length];
        data[0] = (byte) status;
        System.arraycopy(langBytes, 0, data, 1, langBytes.length);
        System.arraycopy(textBytes, 0, data, 1 + langBytes.length,
                textBytes.length);

        // Well-known TNF with the RTD_TEXT type and an empty ID.
        NdefRecord record = new NdefRecord(NdefRecord.TNF_WELL_KNOWN,
                NdefRecord.RTD_TEXT, new byte[0], data);

        return record;
    }

    // widget image show
    private ImageView img;
    /**
     * The banner chosen in setImgAd; the click listener reads its link.
     */
    private ImageObj imgObj;

    /**
     * Sizes the banner to the full screen width and a third of that as its height, so 1080 px wide
     * gives 360 px tall. It then loads one entry from Global.IMGLST, links clicks to it, and
     * records a play.
     */
    private void setImgAd() {
        if (Global.IMGLST != null && Global.IMGLST.size() >= 1) {
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels;
            img.setLayoutParams(new LinearLayout.LayoutParams(width,
                    width / 3));
            // The first element of MyCommon.randomInt's result is used directly as the list index.
            int rd = MyCommon.randomInt(1, Global.IMGLST.size())[0];
            imgObj = Global.IMGLST.get(rd);
            // The image address is AD_IP, AD_SERVER and the entry's imgUrl joined with no
            // separators.
            new VolleyHttps().getIMG(Global.AD_IP + Global.AD_SERVER
                    + imgObj.imgUrl, 0, img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Links one character long or empty are ignored, so clicking does nothing for
                    // them.
                    if (imgObj != null && imgObj.linkUrl.length() > 1) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url;
                        if (imgObj.linkUrl.contains("http://") || imgObj.linkUrl.contains("https://")) {
                            content_url = Uri.parse(imgObj.linkUrl);
                        } else {
                            content_url = Uri.parse("http://"
                                    + imgObj.linkUrl);
                        }
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                }
            });
            // Records one play for the chosen image each time setImgAd runs, which is once per
            // onCreate.
            AddPlayHistoryTask.addPlayHistory(imgObj.getId());
        }
    }

    /**
     * 处理发现标签的Intent，若标签支持NfcV则读取其内容。
     */
    private void processIntent(Intent intent) {
        String action = intent.getAction();
        Log.e("--NFCScannerActivity--", action);
        // Any action other than the three discovery actions is ignored.
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            // 得到内容
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            // Lists each technology the tag supports, for diagnosis only.
            for (String tech : tag.getTechList()) {
                Log.e("---支持的标签类型-----", tech);
            }
            // ----1. MifareClassic
            MifareClassic mfc = MifareClassic.get(tag);
            // ----2. NFCA, NFCB
            NfcA nfca = NfcA.get(tag);
            NfcB nfcb = NfcB.get(tag);
            // ----3. NfcV iso15693
            NfcV nfcv = NfcV.get(tag);
            // iso-dep
            IsoDep isofc = IsoDep.get(tag);
            // MifareUltralight
            MifareUltralight mfultfc = MifareUltralight.get(tag);
            // NDEF
            Ndef ndef = Ndef.get(tag);
            NdefFormatable formatable = NdefFormatable.get(tag);
            NfcF nfcf = NfcF.get(tag);
            // Of all the handles above, only a non-null NfcV leads to a read; a tag without NfcV
            // gets nothing beyond the logging.
            if (nfcv != null) {
                getNFCV(nfcv);
            }

        }
    }

    // build a vCard MIME record and print its bytes
    private NdefRecord createRecord(String text)
            throws UnsupportedEncodingException {
        // Builds a fixed vCard in a MIME record and prints hex dumps of it.
        String nameVcard = "BEGIN:VCARD\n"
                + "VERSION:2.1\n"
                + "N:;myName\nORG: ExampleOrg\nTEL;HOME:5550100\nEND:VCARD";

        byte[] textBytes = nameVcard.getBytes(Charset.forName("US-ASCII"));
        // The array starts zeroed and copying begins at offset 1, so the payload is one 0x00 byte
        // followed by the ASCII vCard.
        byte[] data = new byte[1 + textBytes.length];
        System.arraycopy(textBytes, 0, data, 1, textBytes.length);
        NdefRecord vcardRecord = new NdefRecord(NdefRecord.TNF_MIME_MEDIA,
                "text/vcard".getBytes(), new byte[0], data);
        System.out.println(bytesToHexString(vcardRecord.toByteArray()));
        System.out.println(bytesToHexString(vcardRecord.getType()));
        System.out.println(vcardRecord.getTnf());
        System.out.println(bytesToHexString(vcardRecord.getPayload()));
        NdefMessage msg = null;
        try {
            // Rebuilds a message from the record's serialized bytes and prints its bytes too.
            msg = new NdefMessage(vcardRecord.toByteArray());
        } catch (FormatException e) {
            e.printStackTrace();
        }
        byte[] ms = msg.toByteArray();
        System.out.println(bytesToHexString(ms));
        return vcardRecord;

    }

    /**
     * bytes to hex
     */
    public static final String bytesToHexString(byte[] bArray) {
        // Each byte becomes two uppercase hex digits and a space, so {0x0A, 0xFF} gives "0A FF ".
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            // The 0xFF mask maps negative bytes to 0..255, so -1 prints as "ff" and not
            // "ffffffff".
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            // Single-digit values get a leading zero, so 0x0A gives "0a" before upper-casing.
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase() + " ");
        }
        return sb.toString();
    }

    /**
     * NFC_MifareClassic
     *
     * @param mfc
     */
    private void getMifareClassic(MifareClassic mfc) {
        // Connects and appends the type label and the sector, block and byte counts to metaInfo.
        // Then, for each sector, it tries key A with the default key. Sectors that pass append
        // every block decoded as text. Any exception, such as a lost tag, logs and stops;
        // setResultInfo runs only at the end, so the screen then stays unchanged.
        try {
            Log.e("NFC MifareClassic", "open");
            mfc.connect();
            int type = mfc.getType();
            int secCount = mfc.getSectorCount();
            int blockCount = mfc.getSize();
            String typeS = "";
            System.out.println(type + "++" + secCount);
            Log.e("NFC", type + "++" + secCount + "++" + blockCount);
            // Maps the type constant to a label; any other value keeps the empty string.
            switch (type) {
                case MifareClassic.TYPE_CLASSIC:
                    // ... We have a classic
                    typeS = "TYPE_CLASSIC";
                    break;
                case MifareClassic.TYPE_PLUS:
                    // ... We have a plus
                    typeS = "TYPE_PLUS";
                    break;
                case MifareClassic.TYPE_PRO:
                    // ... We have a pro
                    typeS = "TYPE_PRO";
                    break;
                case MifareClassic.TYPE_UNKNOWN:
                    // ... We have a unknown
                    typeS = "TYPE_UNKNOWN";
                    break;
            }

            metaInfo += "卡片类型：" + typeS + "\n共" + secCount + "个扇区\n"
                    + "共" + mfc.getBlockCount() + "个块\n存储空间: "
                    + mfc.getSize() + "B\n";
            Log.e("NFC", metaInfo + "??");

            int bCount;
            int bIndex;
            for (int j = 0; j < secCount; j++) {
                // Authenticate a sector with key A.
                boolean auth = mfc.authenticateSectorWithKeyA(j,
                        MifareClassic.KEY_DEFAULT);
                if (auth) {
                    metaInfo += "Sector " + j + ":验证成功\n";
                    // read the block
                    bCount = mfc.getBlockCountInSector(j);
                    // sectorToBlock gives the sector's first block, and the inner loop steps
                    // through its consecutive blocks. On a 1K card, sector 1 covers blocks 4 to 7.
                    bIndex = mfc.sectorToBlock(j);
                    for (int i = 0; i < bCount; i++) {
                        byte[] data = mfc.readBlock(bIndex);
                        metaInfo += "Block " + bIndex + " : "
                                + new String(data) + "\n";
                        bIndex++;
                    }
                } else { // Authentication failed - Handle it
                    metaInfo += "Sector " + j + ":验证失败\n";
                }
            }
            setResultInfo(metaInfo);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("NFC ", e.getMessage() + "--");
        }

    }

    /**
     * NFC_MifareUltralight
     *
     * @param mfc
     */
    private void getMifareUltralight(MifareUltralight mfc) {
        // Connects, labels the type, then reads in steps of four pages starting at page 4. Each
        // readPages call returns 16 bytes, which are added as 32 hex digits. The decoded bytes and
        // the hex string are both appended to metaInfo.
        try {
            Log.e("NFC MifareUltralight", "open");
            mfc.connect();
            int type = mfc.getType();
            int maxBytes = mfc.getMaxTransceiveLength();
            String typeS = "";
            switch (type) {
                case MifareUltralight.PAGE_SIZE:
                    typeS = "PAGE_SIZE";
                    break;
                case MifareUltralight.TYPE_ULTRALIGHT:
                    // ... We have a ultralight
                    typeS = "TYPE_ULTRALIGHT";
                    break;
                case MifareUltralight.TYPE_ULTRALIGHT_C:
                    // ... We have a ultralight
                    typeS = "TYPE_ULTRALIGHT_C";
                    break;
                case MifareUltralight.TYPE_UNKNOWN:
                    // ... We have a unknown
                    typeS = "TYPE_UNKNOWN";
                    break;
            }
            byte[] bb;
            StringBuilder sb = new StringBuilder();
            // The bound is maxBytes / 4. For example, if getMaxTransceiveLength returned 64, the
            // bound would be 16 and pages 4, 8 and 12 would be read.
            for (int i = MifareUltralight.PAGE_SIZE; i < maxBytes / 4; i += MifareUltralight.PAGE_SIZE) {
                bb = mfc.readPages(i);
                sb.append(ByteToStr(bb.length, bb));
                System.out.println(ByteToStr(bb.length, bb));
            }
            metaInfo += "\n卡片类型：" + typeS + "\n共" + maxBytes + "byte\n"
                    + new String(hexStr2Str(sb.toString())) + "\n" + sb.toString();
            setResultInfo(metaInfo);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("NFC ", e.getMessage() + "--");
        }

    }

    /**
     * write to tag (MifareUltralight)
     *
     * @param tag
     */
    public void writeTag(Tag tag) {
        // Only a tag whose tech list text contains "MifareUltralight" is written; any other tag
        // gets a toast.
        String[] techlist = tag.getTechList();
        if (Arrays.toString(techlist).contains("MifareUltralight")) {
            MifareUltralight mifareUltralight = MifareUltralight.get(tag);
            try {
                mifareUltralight.connect();
                // 开始写
                Toast.makeText(this, "开始写", Toast.LENGTH_SHORT).show();
                String str = "???text/x-vCard" + "BEGIN:VCARD"
                        + "VERSION:3.0" + "N:张小明"
                        + "TEL;CELL;VOICE:13800000000" + "EMAIL;PREF;INTERNET:abc@x.example" + "orG:示例信息科技"
                        + "ROLE:技术研发部" + "TITLE:攻城狮" + "ADR;WORK;POSTAL:示例区某某路某大厦;000000" + "END:VCARD";

                // The fixed string is encoded as GB2312, so each Chinese character takes two
                // bytes.
                byte[] bstr = str.getBytes(Charset.forName("GB2312"));
                System.out.println(bstr.length);
                int chunks = 0;
                // This is the page count rounded up: 10 bytes give 2 full pages plus 1, so 3.
                if (bstr.length % MifareUltralight.PAGE_SIZE == 0) {
                    chunks = bstr.length / MifareUltralight.PAGE_SIZE;
                } else {
                    chunks = bstr.length / MifareUltralight.PAGE_SIZE + 1;
                }
                byte[] wb = new byte[]{};
                // pages 0-3 are reserved, user data starts at page 4
                for (int i = 0; i < bstr.length; i = i + MifareUltralight.PAGE_SIZE) {
                    // At byte offset 196 (page 53), only that one byte is written, followed by
                    // three zero bytes.
                    if (i == 4 * 49) {
                        wb = new byte[]{bstr[i], 0,
                                0, 0};
                        System.out.println(i / MifareUltralight.PAGE_SIZE + 4 + "-" + bstr[i] + " ");
                        mifareUltralight.writePage(
                                i / MifareUltralight.PAGE_SIZE + 4, wb);
                    } else {
                        wb = new byte[]{bstr[i],
                                bstr[i + 1], bstr[i + 2], bstr[i + 3]};
                        System.out.println(i / MifareUltralight.PAGE_SIZE + 4 + "-" + bstr[i] + " "
                                + bstr[i + 1] + " " + bstr[i + 2] + " "
                                + bstr[i + 3]);
                        // Byte offset i lands on page i / 4 + 4, so offset 8 goes to page 6.
                        mifareUltralight.writePage(
                                i / MifareUltralight.PAGE_SIZE + 4, wb);
                    }

                }

                Toast.makeText(this, "写入完成", Toast.LENGTH_SHORT).show();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    mifareUltralight.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(this, "不支持的标签类型", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * NFC_NFCA
     *
     * @param nfca
     */
    private void getNFCA(NfcA nfca) {
        // Connects and appends the maximum transceive length, the ATQA bytes decoded as text, and
        // the SAK value to metaInfo.
        try {
            Log.e("NFC NFCA", "open");
            nfca.connect();
            byte atqa [] =nfca.getAtqa();
            int max = nfca.getMaxTransceiveLength();
            short sak = nfca.getSak();
            metaInfo +="最大字节数="+max+"\n atqa="+new String(atqa)+
                    "\n sak="+sak+"\n atqa="+new String(atqa);
            setResultInfo(metaInfo);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("NFCa", e.getMessage() + "--");
        }

    }

    /**
     * NFC_NFCb
     *
     * @param nfcb
     */
    private void getNFCB(NfcB nfcb) {
        // Connects and appends the maximum transceive length and the application data, decoded as
        // text, to metaInfo.
        try {
            Log.e("NFC NFCA", "open");
            nfcb.connect();
            byte appData [] =nfcb.getApplicationData();
            int max = nfcb.getMaxTransceiveLength();
            byte []sak =nfcb.getProtocolInfo();
            metaInfo +="最大字节数="+max+"\n atqa="+new String(appData)+
                    "\n sak="+new String(appData);
            setResultInfo(metaInfo);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("NFCa", e.getMessage() + "--");
        }

    }

    /**
     * NFC_NFCV_ISO15693
     *
     * @param nfcv
     */
    private void getNFCV(NfcV nfcv) {
        // Reads the tag through the ISO15693 wrapper, shows its AFI, DSFID, UID, block layout and
        // data, then prepares the trace-code request.
        try {
            // A connection left open is closed first, so each tag intent starts with a fresh
            // connect.
            if (nfcv.isConnected()) {
                nfcv.close();
            }
            nfcv.connect();
            // All the wrapper's reads happen between connect and the close below.
            ISO15693 nfcvv = new ISO15693(nfcv);
            // get AFI and DSFID.
            metaInfo += "\n" + "AFI=" + nfcvv.getAFI();
            metaInfo += "\n" + "DSFID=" + nfcvv.getDSFID();
            // get UID
            metaInfo += "\n" + "UID=" + nfcvv.getUID();
            metaInfo += "\n" + "BlockNum=" + nfcvv.getBlockNumber();
            metaInfo += "\n" + "OneBlockSize=" + nfcvv.getOneBlockSize();
            // read the trace code from the tag
            taginfo = nfcvv.readBlocks(0x01, 0x03);
            metaInfo += "\n" + "AllData=" + taginfo;
            setResultInfo(metaInfo);
            // The device ID gets a leading "-"; if the Android ID was null, that gives just "-".
            ScannerReqTask sc = new ScannerReqTask("-" + GetAndroidId(),
                    taginfo, "1", "", "", "0", "0");
            // OnSuccess and OnError both store the raw text, parse it into reqError and post code
            // 2. Only OnTraceSuccess can post code 3.
            sc.setCallBack(new ScannerReqTask.myCallBack() {

                @Override
                public void OnSuccess(String s) {
                    reqStr = s;
                    reqError = new ParseRequestObj().doParse(s);
                    hd.sendEmptyMessage(2);
                }

                @Override
                public void OnError(String e) {
                    reqStr = e;
                    reqError = new ParseRequestObj().doParse(e);
                    hd.sendEmptyMessage(2);
                }

                @Override
                public void OnTraceSuccess(String s) {
                    reqStr = s;
                    RequestObject requestObject = new ParseRequestObj().doParse(s);
                    // Only response code "001" opens the result screen; any other code shows the
                    // toast through the handler, on the main thread.
                    if (requestObject.code.equals("001"))
                        hd.sendEmptyMessage(3);
                    else
                        hd.sendEmptyMessage(2);
                }

            });
            // The callbacks use only reqStr, reqError and the handler, never the tag, so closing
            // here does not affect them.
            nfcv.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * NFC_Ndef
     *
     * @param ndef
     */
    private void getNdef(Ndef ndef) {
        // Connects and appends the type, the maximum size, the writability flags and both NDEF
        // messages to metaInfo.
        try {
            Log.e("NFC NFCA", "open");
            ndef.connect();
            String type = ndef.getType();
            int max = ndef.getMaxSize();
            NdefMessage msg = ndef.getNdefMessage();
            NdefMessage cmsg = ndef.getCachedNdefMessage();
            // Building this string calls makeReadOnly, which asks the tag to become permanently
            // read-only and returns whether it did. Java evaluates the calls left to right, so
            // canMakeReadOnly and isWritable are read before it.
            metaInfo += "最大字节数=" + max + "\n type=" + type + "\n 是否能设置只读="
                    + ndef.canMakeReadOnly() + "\n 是否可写=" + ndef.isWritable()
                    + "\n 是否设置只读=" + ndef.makeReadOnly() + "\n缓存信息=" + cmsg
                    + "\n信息=" + msg;
            setResultInfo(metaInfo);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("NFCa", e.getMessage() + "--");
        }

    }

    // set resultInfo to TextView
    private void setResultInfo(String s) {
        // Non-empty text is shown on a white scroll area; an empty string leaves the text alone
        // and makes the scroll's background transparent.
        if (s.length() > 0) {
            promt.setText(s);
            scroll.setBackgroundColor(Color.WHITE);
        } else
            scroll.getBackground().setAlpha(0);
    }

    private static String hextable = "0123456789ABCDEF";

    /**
     * Turns each byte of the string, encoded in the default charset, into two uppercase hex digits
     * with no separator, so "A" gives "41".
     */
    public static String encode(String str) {
        byte[] bytes = str.getBytes();
        StringBuilder sb = new StringBuilder(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xf0 and shifting by 4 gives the high nibble as 0..15 even for negative
            // bytes.
            sb.append(hextable.charAt((bytes[i] & 0xf0) >> 4));
            sb.append(hextable.charAt((bytes[i] & 0x0f) >> 0));
        }
        return sb.toString();
    }

    // byte scope between -128 and 127, 8 bits,1 byte
    public static byte[] hexStr2Str(String hexStr) {
        String str = "0123456789ABCDEF";
        char[] hexs = hexStr.toCharArray();
        byte[] bytes = new byte[hexStr.length() / 2];
        int n;
        for (int i = 0; i < bytes.length; i++) {
            n = str.indexOf(hexs[2 * i]) * 16;
            n += str.indexOf(hexs[2 * i + 1]);
            bytes[i] = (byte) (n & 0xff);
        }
        return bytes;
    }

    // byte immediately in hexadecimal digital
    public static String ByteToStr(int byteSize, byte[] in) {
        // Returns "" if the array is shorter than byteSize. Otherwise the first byteSize bytes
        // become two uppercase hex digits each, so {0x01, (byte) 0xAB} gives "01AB".
        String ret = new String("");
        if (in.length < byteSize) {
            return ret;
        }
        for (int i = 0; i < byteSize; i++) {
            // %02X on a byte argument prints its unsigned value, so -85 appears as "AB".
            ret = ret.concat(String.format("%1$02X", in[i]));
        }
        return ret;
    }

    // NFC state: 1 disabled, 0 enabled, -1 no NFC adapter
    private int openNFC() {
        // NFC present but disabled
        if (nfcAdapter != null && !nfcAdapter.isEnabled()) {
            // This value and -1 match the handler's dialog cases; 0 has no case there and falls to
            // default.
            return 1;
        } else if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            // NFC enabled
            return 0;
        } else {
            // Reached only when there is no adapter, since both earlier branches require
            // nfcAdapter to be non-null.
            return -1;
        }
    }

    // Android device number
    public String GetAndroidId() {
        // A null ID becomes "", so callers always get a non-null string; getNFCV puts "-" in front
        // of it.
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (android_id == null)
            android_id = "";

        return android_id;
    }

}
