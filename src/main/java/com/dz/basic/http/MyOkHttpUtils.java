/*
 * Fetches one page of brand stories and hands it to a UI handler. getParter posts {"pageNo":n} as
 * the form field "json". When the reply's data field is non-empty, the whole reply is parsed into
 * a Parter, kept in parter and sent to the handler as message 0 under the Bundle key "parter".
 * Empty data or unparsable JSON sends nothing.
 */
package com.dz.basic.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dz.basic.bean.Parter;
import com.dz.basic.common.Global;
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOkHttpUtils {
    /**
     * Shared by all calls and overwritten by each accepted reply.
     */
    static Parter parter;
    public static void getParter(final Handler hd,int pageNum){
        // For example, pageNum 3 gives {"pageNo":3}.
        String myJson = "{\"pageNo\":" + pageNum + "}";
        OkHttpUtils.post(Global.LOCAL_IP + "/myMongo3/apiEnterpriseSetting_findAllBrandStory.do")
                .params("json", myJson).execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.e("----返回的品牌故事",s);
                try {
                    JSONObject json = new JSONObject(s);
                    // optString returns "" when data is absent, so a missing data field and an
                    // empty one are both skipped.
                    if (!json.optString("data").equals("")){
                        parter = new Gson().fromJson(s,Parter.class);
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        // putSerializable accepts Parter only because Parter is Serializable.
                        b.putSerializable("parter",parter);
                        msg.what = 0;
                        msg.setData(b);
                        hd.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
