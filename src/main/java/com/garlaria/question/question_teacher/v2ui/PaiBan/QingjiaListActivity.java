/*
 * Shows the signed-in teacher's leave records in a list; a tap opens a detail screen, and a long
 * press deletes a record after the user confirms. GetMyLeave and Delete each post a signed
 * multipart form through OkHttp. The reply is parsed on OkHttp's background thread and stored in a
 * field, and a message code is sent to handler. The handler runs on the main thread, closes the
 * progress dialog opened before each request, and then rebuilds the list or shows a toast.
 * current_click_p links a long press, the confirm dialog and the later removal of that row.
 */
package com.garlaria.question.question_teacher.v2ui.PaiBan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.entity.QingJiaList;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.DialogListener;
import com.garlaria.question.question_teacher.util.DialogUtil;
import com.garlaria.question.question_teacher.util.Question_MD5;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class QingjiaListActivity extends BaseActivity {

    private ImageView img_back;
    private TextView name;
    private Cookie cookie;
    private ListView lv_data;
    /**
     * Index of the most recently long-pressed row, read both when the delete is confirmed and when
     * its result arrives.
     */
    private int current_click_p=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qingjia_list);
        cookie=new Cookie(QingjiaListActivity.this);
        initView();
        // The progress dialog stays up until the handler closes it, which every message code does.
        showRequestDialog("加载更多信息...");
        GetMyLeave();

    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        name = (TextView) findViewById(R.id.name);
        img_back.setVisibility(View.VISIBLE);
        lv_data= (ListView) findViewById(R.id.lv_data);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name.setText("请假记录");

        // The list position indexes qingJiaList's data directly, which matches because the adapter
        // shows that same list in order; request code 112 is checked again in onActivityResult.
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到请假详情
                startActivityForResult(new Intent(QingjiaListActivity.this,QingjiaDetailActivity.class)
                        .putExtra("qingjia",(Serializable) qingJiaList.getAppendData().get(position)),112);
            }
        });
        lv_data.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembered so the dialog's positive button and the delete result both act on
                // this row.
                current_click_p=position;
                alertDialog("确定删除这条请假记录？");
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire.
                return true;
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 112 before the whole list is fetched
        // again; any other return leaves the list as it is.
        if(requestCode==112&&resultCode==112)
        {
            showRequestDialog("加载更多信息...");
            GetMyLeave();
        }
    }

    /**
     * The confirm button sends a delete for the row at current_click_p; msg is only displayed.
     */
    @Override
    public void alertDialog(final String msg) {
        DialogUtil util = new DialogUtil(this);
        util.setMessage(msg);
        util.setPositiveButton("确定");
        util.setCancelButton("取消");
        util.setDialogListener(new DialogListener() {

            @Override
            public void positive(Dialog dialog) {

                showRequestDialog("正在删除请假...");
                // The record id is turned into a string by appending it to an empty string.
                Delete(qingJiaList.getAppendData().get(current_click_p).getId()+"");
                dialog.cancel();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }
        });
        util.showDialog();
    }

    private void Delete(String id)
    {
        // The token tk is the MD5 of the uid text followed by this timestamp, so uid "42" with
        // timestamp 1000 is signed as MD5 of "421000".
        long timestamp=System.currentTimeMillis();
        OkHttpClient client=new OkHttpClient();
        // Falls back to an empty string when no UserId is stored, and that empty value is still
        // sent and signed.
        String uid=cookie.getShare().getString("UserId","");
        MultipartBody.Builder builder=new MultipartBody.Builder().
                setType(MultipartBody.FORM).
                addFormDataPart("uid",uid).
                addFormDataPart("timestamp",""+timestamp).
                addFormDataPart("Id",""+id).
                addFormDataPart("tk", Question_MD5.MD5Encode(uid+timestamp));
        // The server address comes from RequestUrl using the cookie; only the path differs from
        // GetMyLeave.
        Request request=new Request.Builder().url(RequestUrl.getUri(cookie,"/Teacher/Board/DeleteLeave")).post(builder.build()).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reports code 0, which shows the generic reminder toast.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try{
                    String info=response.body().string();
                    // baseEntry is written on OkHttp's thread and read only after message 2
                    // reaches the main thread; a body that is not valid JSON falls into the catch
                    // and reports code 0.
                    baseEntry= JSON.parseObject(info,BaseEntry.class);
                    handler.sendEmptyMessage(2);
                }catch (Exception e)
                {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }
    /**
     * Fetches all leave records for the current uid, using the same uid, timestamp and tk
     * signature as Delete but without an Id field.
     */
    private void GetMyLeave()
    {
        long timestamp=System.currentTimeMillis();
        OkHttpClient client=new OkHttpClient();
        String uid=cookie.getShare().getString("UserId","");
        MultipartBody.Builder builder=new MultipartBody.Builder().
                setType(MultipartBody.FORM).
                addFormDataPart("uid",uid).
                addFormDataPart("timestamp",""+timestamp).
                addFormDataPart("tk", Question_MD5.MD5Encode(uid+timestamp));
        Request request=new Request.Builder().url(RequestUrl.getUri(cookie,"/Teacher/Board/GetMyLeave")).post(builder.build()).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try{
                    String info=response.body().string();
                    // qingJiaList is replaced as a whole on each load, so earlier rows and
                    // deletions are discarded.
                    qingJiaList= JSON.parseObject(info,QingJiaList.class);
                    handler.sendEmptyMessage(1);
                }catch (Exception e)
                {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }
    private BaseEntry baseEntry=null;
    private QingJiaList qingJiaList=null;
    /**
     * Created on the main thread as a field, so its messages run there. Code 0 means the request
     * or parsing failed, 1 means a list load finished, and 2 means a delete finished.
     */
    Handler handler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            // The superclass dispatch runs first, then the switch handles the code.
            super.dispatchMessage(msg);
            switch (msg.what)
            {
                case 0:
                    closeDialog();
                    Toast.makeText(QingjiaListActivity.this,getResources().getString(R.string.remind),Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    closeDialog();
                    // ResultType 0 is treated as success; any other value shows the server's
                    // message and keeps the current list.
                    if(qingJiaList.getResultType()==0)
                    {
                        lv_data.setAdapter(new QingJiaAdapter(qingJiaList.getAppendData()));
                    }else{
                        Toast.makeText(QingjiaListActivity.this,qingJiaList.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    closeDialog();
                    if(baseEntry.getResultType()==0)
                    {
                        // On success the row is removed locally by its remembered index rather
                        // than by reloading. A new adapter is then set so the ListView redraws
                        // from the shortened list.
                        qingJiaList.getAppendData().remove(current_click_p);
                        lv_data.setAdapter(new QingJiaAdapter(qingJiaList.getAppendData()));
                    }else{
                        Toast.makeText(QingjiaListActivity.this,baseEntry.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    /**
     * Binds each leave record to one row: creation time, first scheduled begin time, reason and a
     * status icon.
     */
    private class QingJiaAdapter extends BaseAdapter
    {

        private List<QingJiaList.AppendDataBean> appendDataBeen_list=new ArrayList<>();
        public QingJiaAdapter(List<QingJiaList.AppendDataBean> appendDataBeans)
        {
            // Replaces the empty default list with the one passed in.
            appendDataBeen_list=appendDataBeans;
        }
        @Override
        public int getCount() {
            return appendDataBeen_list.size();
        }

        @Override
        public Object getItem(int position) {
            return appendDataBeen_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, so they change when a row above is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder=null;
            // A new row is inflated only when there is no recycled view; otherwise the views
            // cached in the tag are reused.
            if(convertView==null)
            {
                viewHoder=new ViewHoder();
                // Inflated without a parent, so the root layout parameters of the item layout are
                // not applied by a parent.
                convertView= LayoutInflater.from(QingjiaListActivity.this).inflate(R.layout.item_qingjia_layout,null);
                viewHoder.tv_date= (TextView) convertView.findViewById(R.id.tv_date);
                viewHoder.tv_info_one= (TextView) convertView.findViewById(R.id.tv_info_one);
                viewHoder.tv_info_two= (TextView) convertView.findViewById(R.id.tv_info_two);
                viewHoder.img_state= (ImageView) convertView.findViewById(R.id.img_state);
                convertView.setTag(viewHoder);
            }else{
                viewHoder= (ViewHoder) convertView.getTag();
            }
            viewHoder.tv_date.setText(appendDataBeen_list.get(position).getCreateTime()+"");
            // Only the first scheduling entry is shown, so each record needs at least one entry,
            // or get(0) throws.
            viewHoder.tv_info_one.setText("请假时间:"+appendDataBeen_list.get(position).getSchedulingInfos().get(0).getBeginTime());
            viewHoder.tv_info_two.setText("请假原因:"+appendDataBeen_list.get(position).getReason());
            // States 101, 10 and 20 each select their own drawable, and every other value falls
            // back to a fourth one.
            if(appendDataBeen_list.get(position).getStates()==101)
            {
                viewHoder.img_state.setImageResource(R.drawable.img_qjjl_yiqx);
            }else if(appendDataBeen_list.get(position).getStates()==10){
                viewHoder.img_state.setImageResource(R.drawable.img_qjjl_yitg);
            }else if(appendDataBeen_list.get(position).getStates()==20){
                viewHoder.img_state.setImageResource(R.drawable.img_qjjl_boh);
            }else{
                viewHoder.img_state.setImageResource(R.drawable.img_qjjl_shenhz);
            }
            return convertView;
        }

        private class ViewHoder
        {
            private TextView tv_date,tv_info_one,tv_info_two;
            private ImageView img_state;
        }
    }
}
