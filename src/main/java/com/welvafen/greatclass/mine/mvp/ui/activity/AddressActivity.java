/*
 * Shows the device's contacts in a list and opens an SMS composer with a prefilled message when a
 * row's action is tapped. initViews builds the list and adapter, then calls initPermission, which
 * asks for contact and SMS access. Once access is granted, getContracts loads the contacts on a
 * worker thread and sends code 0 to the handler. The handler then closes the loading dialog and
 * hands the loaded list to the adapter. Permission results return through
 * onRequestPermissionsResult, which either starts the same load or shows a toast.
 */
package com.welvafen.greatclass.mine.mvp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.utils.ContractsUtil;
import com.welvafen.greatclass.common.utils.bean.Contracts;
import com.welvafen.greatclass.mine.R;
import com.welvafen.greatclass.mine.mvp.ui.adapter.ContractsAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity{

    private RecyclerView mListview;
    /**
     * Starts empty and is replaced as a whole, not filled in place, by the list getContracts
     * loads; the handler reads the new reference after that assignment.
     */
    private List<Contracts> mList=new ArrayList<>();
    private ContractsAdapter mAdapter;

    private String number;

    /**
     * Runs the UI side of the contact load: only code 0 is acted on, and any other message code is
     * ignored.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                dissmisLoadingDialog();
                mAdapter.updateData(mList);
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_address;
    }

    @Override
    protected void initData(){
        // Uses mAdapter, which initViews creates, so this needs initViews to have run first; at
        // that point the list is still empty.
        mAdapter.updateData(mList);
    }

    @Override
    protected void initViews() {
        mListview=findViewById(R.id.layout_address_listview);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        mListview.setLayoutManager(manager);
        mAdapter=new ContractsAdapter(mList,R.layout.layout_item_address);
        mListview.setAdapter(mAdapter);
        // Each tap builds an ACTION_SENDTO intent with an smsto: URI for the tapped number, so
        // only messaging apps answer it; the message text comes from the sms_content string
        // resource under the sms_body extra.
        mAdapter.setOnclickPleaseListener(new ContractsAdapter.PleaseListener() {
            @Override
            public void onClickPlease(String name, String contract) {
                number=contract;
                Intent intent=new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("smsto:"+contract));
                intent.putExtra("sms_body",getString(R.string.sms_content));
                startActivity(intent);
            }
        });
        // Called last so the adapter already exists when a granted permission leads straight to
        // getContracts and then to the handler.
        initPermission();
    }

    @Override
    protected String getCustomTitle() {
        return "通讯录";
    }


    //-----------------------------------------权限申请------------------------------------------------


    private void initPermission(){
        // Both permissions are requested together under code 10, but the grant check looks only at
        // READ_CONTACTS, the first entry.
        String permissions[]={Manifest.permission.READ_CONTACTS,Manifest.permission.SEND_SMS};
        if(ContextCompat.checkSelfPermission(this,permissions[0])!= PackageManager.PERMISSION_GRANTED){
            if(ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[0])){
                ActivityCompat.requestPermissions(this,permissions,10);
            }else{
                ActivityCompat.requestPermissions(this,permissions,10);
            }
        }else{
            getContracts();
        }
    }


    /**
     * Shows the loading dialog before starting the thread; the handler closes it when the load
     * finishes.
     */
    private void getContracts(){
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The contact query runs off the main thread so it does not block the UI, and the
                // result is then passed back through the handler.
                mList= ContractsUtil.getContacts(AddressActivity.this);
                Message msg=handler.obtainMessage();
                msg.what=0;
                // Only the code travels: sendEmptyMessage sends a new message with what 0, which
                // handleMessage matches.
                handler.sendEmptyMessage(msg.what);
            }
        }).start();
        
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 10 matches initPermission. Only grantResults[0] (contacts) decides the outcome, and
        // on denial the list stays empty.
        if(requestCode==10){
            if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                getContracts();
            }else{
                Toast.makeText(this, "用户拒绝访问通讯录权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
