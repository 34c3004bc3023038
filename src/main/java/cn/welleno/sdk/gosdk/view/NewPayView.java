/*
 * Runs a two-channel checkout screen: it shows the amount from the session's PayInfo, lists an
 * Alipay and/or WeChat tile according to the ConfigInfo flags, and on a tap asks the server for an
 * order. The server reply is reported to the session's ResultListener, then its Base64 order info
 * is decoded and handed to Alipay on a worker thread or to WeChat through IWXAPI. Alipay results
 * come back to the main thread through mHandler. The activity also puts a PayWebBean into
 * MySession for PayWebView, and a result code of 20 from another activity fills its card fields
 * and opens that page.
 */
package cn.welleno.sdk.gosdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welleno.api.Contants;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.gosdk.bean.PayInfoBeanNew;
import cn.welleno.sdk.gosdk.bean.PayWebBean;
import cn.welleno.sdk.gosdk.task.PayInfoListenerNew;
import cn.welleno.sdk.gosdk.task.PayInfoTask;
import cn.welleno.sdk.gosdk.util.Base64Util;
import cn.welleno.sdk.gosdk.util.DialogUtil;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模式：
 * 支付方式只有两种方式：1支付宝,2微信
 * 直接跳转第三方支付界面
 */

public class NewPayView extends Activity implements View.OnClickListener{
    private static final String TAG="GoGameSDK";
    private TextView tv_product,tv_amount,tv_price, tv_price0;//总金额的两个文本
    private TextView tv_product_msg;//订单详情

    private PayInfo payInfo;//付款信息
    private ConfigInfo configBean;
    private ResultListener listener;
    private PayInfoTask payInfoTask;
    private PayWebBean payWebBean;//支付网页数据
    private PayInfoBeanNew payInfoBean;//参数
    private ProgressDialog pd;//划圈
    private Context context;

    //微信支付配置
    //微信支付id
    private String wxAppId;
    /**
     * Created and registered in onCreate with the wechat_appid resource; used only to send the
     * WeChat PayReq.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutId(this, "unipay_layout_channel"));

        // These session reads must come before initView, which dereferences payInfo and configBean
        // to fill the header and build the channel tiles.
        configBean = (ConfigInfo) MySession.getSession().get("ConfigBean");
        listener = (ResultListener) MySession.getSession().get("Listener");
        payInfo = (PayInfo) MySession.getSession().get("PayInfo");

        initView();//设置界面数据

        //第三方支付设置
        payWebBean = new PayWebBean();
        if(payInfo != null){
            payWebBean.setUser_id(payInfo.getUserInfo().getUserId());
            payWebBean.setOrder_name(payInfo.getProductName());
            payWebBean.setOrder_amount(String.valueOf(payInfo.getAmount()));
        }
        // PayWebView reads this bean from the session under the same "PayWebBean" key; setOrder_id
        // and the card setters below act on the payWebBean field after this put.
        MySession.getSession().put("PayWebBean", payWebBean);

        Utils.showLog(Utils.DEBUG,TAG, "PayView onCreate()");


        // Set before any tile can be tapped; the Alipay worker casts it back to Activity, and the
        // handler toasts with it.
        context =this;

        //微信支付配置
        wxAppId = ResUtil.getResStr(this,"wechat_appid");
        // The same resource id is used to create the API and to register the app, which has to
        // happen before api.sendReq in the WeChat branch.
        api = WXAPIFactory.createWXAPI(context, wxAppId);

        //注册app到微信中
        api.registerApp(ResUtil.getResStr(this, "wechat_appid"));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.showLog(Utils.DEBUG,TAG, "onActivityResult:resultCode="+resultCode+",requestCode="+requestCode);

        // Only result code 20 is handled: card type, amount, number and password from the returned
        // extras overwrite the bean's fields, including the order amount taken from PayInfo. They
        // are set before PayWebView starts so its onCreate reads them, and this screen then
        // closes.
        if (resultCode == 20){
            payWebBean.setCard_type(data.getStringExtra("CardType"));
            payWebBean.setOrder_amount(data.getStringExtra("CardAmount"));
            payWebBean.setCard_number(data.getStringExtra("CardNumber"));
            payWebBean.setCard_password(data.getStringExtra("CardPass"));

            Intent intent = new Intent(this, PayWebView.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     *   从服务器端获取订单号
     * @param type 支付类型，"1"支付宝，"2"微信
     */
    public void gotPayInfoFromServer(final String type) {
        // The spinner stays up until either callback of the request dismisses it; cancelling it
        // cancels the request still in flight.
        pd = ProgressUtil.show(this, 0, ResUtil.getStringId(this, "go_tip_pay_msg"), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (payInfoTask != null){
                    payInfoTask.doCanel();
                }
            }
        });

        // Built once and reused, so repeated taps and the back key all reach the same task.
        if (payInfoTask == null) {
            payInfoTask = PayInfoTask.newInstance();
        }

        // Each call builds a fresh request from the app id, channel id and SDK flag, plus the
        // user, zone, amount and PayInfo's param string, with the chosen type "1" or "2". MD5 is
        // called with "GetOrder" and the app key once the fields are filled.
        payInfoBean = new PayInfoBeanNew(configBean.getGoAppid(), configBean.getChannelId(), String.valueOf(configBean.getUsesdk()));
        payInfoBean.setUserId(String.valueOf(payInfo.getUserInfo().getUserId()));//设置用户id

        Utils.showLog(Utils.DEBUG,TAG, "init payInfoBean");

        payInfoBean.setOrderName(ResUtil.getResStr(this,"company"));//支付名称
        payInfoBean.setOrder_sign(payInfo.getParamStr());
        payInfoBean.setMoney(payInfo.getAmount().toString());
        payInfoBean.setType(type);//动态获取类型
        payInfoBean.setZoneId(payInfo.getUserInfo().getZoneId()+"");
        payInfoBean.setZoneName(payInfo.getUserInfo().getZoneName());
        payInfoBean.MD5("GetOrder", configBean.getGoAppKey());

        String url = "https://api.example/interface_v2.php?c=IGoOrder&m=ICreateOrderNumber";
        String jsonData = payInfoBean.toJsonStr();
        payInfoTask.doRequestNew(this, url, jsonData, new PayInfoListenerNew() {
            @Override
            public void onGotOrderNumber(String order_number,String order_info) {
                ProgressUtil.dismiss(pd);
                if (order_number != null){
                    Bundle dataInfo = new Bundle();
                    dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
                    dataInfo.putString("UserOrder", order_number);

                    listener.onSuccess(dataInfo);

                    payWebBean.setOrder_id(order_number);
                }
                if (order_info != null){
                    final String orderInfo = Base64Util.decodeStringToString(order_info);
                    Utils.debug(TAG, "orderInfo:" + orderInfo);
                    // payV2 is called on a new thread and its result map is posted to mHandler
                    // with SDK_PAY_FLAG, so the result toast and finish run on the main thread
                    // that created the handler.
                    if (type.equals("1")){
                        //支付宝支付
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask((Activity)context);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Utils.debug(TAG, "Alipay result -- >" + result.toString());

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }else if (type.equals("2")){
                        //微信支付
                        PayReq req = null;
                        try {
                            JSONObject json = new JSONObject(orderInfo);
                            // A reply that has a "retcode" key is only logged with its "retmsg".
                            // Otherwise appid, partnerid, prepay_id, nonce_str, timestamp and sign
                            // fill the request, so appId ends up as the server's appid. This
                            // screen closes right after sendReq. Parse errors are only printed.
                            if(null != json && !json.has("retcode") ){
                                req  = new PayReq();
                                req.appId			= wxAppId;
                                req.appId			= json.getString("appid");
                                req.partnerId		= json.getString("partnerid");
                                req.prepayId		= json.getString("prepay_id");
                                req.nonceStr		= json.getString("nonce_str");
                                req.timeStamp		= json.getString("timestamp");
                                req.packageValue	= "Sign=WXPay";
                                req.sign			= json.getString("sign");
                                req.extData			= "app data"; // optional
                                // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                                api.sendReq(req);
                                finish();
                            }else{
                                Log.d("PAY_GET", "返回错误:" + json.getString("retmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onGotFail(int code, String msg) {
                // Failure to create the order dismisses the spinner, shows the code and message to
                // the user, and reports PAY_ERROR_CODE to the listener; the screen stays open.
                ProgressUtil.dismiss(pd);
                Log.e(TAG, "code="+code+",msg="+msg);
                Utils.showMsg(NewPayView.this, "创建订单失败！code:"+code+",msg="+msg);
                listener.onFailture(Contants.PAY_ERROR_CODE, "支付异常");
            }
        });


    }
    private static final int SDK_PAY_FLAG = 1;//消息接收识别

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:{
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    //支付结果
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        finish();
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        finish();
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        };
    };

    /**
     * Needs payInfo and configBean already loaded. The amount is formatted with "#.00" and split
     * at the dot. For example, 12.5 becomes "12.50", shown as "12" and ".50". An amount of 0.5
     * formats as ".50", so its empty integer part is shown as "0".
     */
    public void initView(){
        tv_product = (TextView) findViewById(ResUtil.getId(this, "unipay_id_tittleOfferName"));//产品名
        tv_amount = (TextView) findViewById(ResUtil.getId(this, "unipay_id_tittleMount"));//数量
        tv_price = (TextView) findViewById(ResUtil.getId(this, "unipay_id_tittleAmt"));//总金额-整数
        tv_price0 = (TextView) findViewById(ResUtil.getId(this, "unipay_id_tittlePoint"));//总金额-小数

        double amount = payInfo.getAmount();
        DecimalFormat df = new DecimalFormat("#.00");
        String amountStr = df.format(amount);
        Utils.debug(TAG, "NewPayView initView-->amountStr="+amountStr);

        tv_product.setText(payInfo.getProductName());
        tv_amount.setText(String.valueOf(payInfo.getCount()));

        String intAmount = amountStr.split("\\.")[0];
        tv_price.setText(Utils.isEmpty(intAmount) ? "0" : intAmount);
        String doubleAmount = amountStr.split("\\.")[1];
        tv_price0.setText(Utils.isEmpty(doubleAmount) ? ".00" : ("."+doubleAmount));

        /*---------------------生成支付渠道--------------------------------*/

        //动态配置gridview
        GridView gridView = (GridView)findViewById(ResUtil.getId(this, "unipay_id_ChannelReco"));
        List<String> titlesList = new ArrayList<String>();//给标题使用
        List<Integer> imageList = new ArrayList<Integer>();//给图片使用

        // Titles and icons are appended in pairs, so index i of both lists is the same channel,
        // with Alipay first when enabled. If neither flag is set, the grid is empty.
        if (configBean.isUseAlipay()) {
            titlesList.add("支付宝支付");
            imageList.add(ResUtil.getDrawableId(this, "unipay_pic_channel_icon11"));//一定要按顺序
        }

        if (configBean.isUseWXpay()) {
            titlesList.add("微信支付");
            imageList.add(ResUtil.getDrawableId(this, "unipay_pic_channel_icon9"));//一定要按顺序
        }

        String[] titles = new String[titlesList.size()];
        for (int i = 0; i < titlesList.size(); i++) {
            titles[i] = titlesList.get(i);
        }

        int[] images = new int[imageList.size()];
        for (int i = 0; i < imageList.size(); i++) {
            images[i] = imageList.get(i);
        }



        //使用配置的图片
        //初始gridview
        MyAdapter myAdapter = new MyAdapter(titles,images,this);
        gridView.setAdapter(myAdapter);
        gridView.setOnItemClickListener(new GridViewItemClickListener());
    }

    /**
     * Confirming the dialog reports PAY_NOT_FINISH_CODE to the listener and closes the screen.
     */
    public void showQuitDliaog(){
        String title = ResUtil.getResStr(this, "app_label_pay");
        String message = ResUtil.getResStr(this, "go_tip_pay_msg2");
        DialogUtil.showDialog(this, title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onFailture(Contants.PAY_NOT_FINISH_CODE, "用户未完成支付操作");
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:{
                // Back cancels an order request still in flight and drops its spinner, then asks
                // before closing.
                if (payInfoTask != null){
                    payInfoTask.doCanel();
                    ProgressUtil.dismiss(pd);
                }
                showQuitDliaog();
                ret = true;
                break;
            }
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        Utils.showLog(Utils.DEBUG,TAG, "PayView onDestroy()");
        super.onDestroy();
    }


    /**
     * Matches the adapter's item at the tapped position against the same title strings that
     * initView adds; any other item starts nothing.
     */
    class GridViewItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * 这里动态跳转，任何渠道只要更改上面的即可
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tile shown at this position gives the type: Alipay requests "1", WeChat "2"
            // (with Alipay switched off, WeChat is the only tile, at position 0).
            Object title = parent.getItemAtPosition(position);
            if("支付宝支付".equals(title)){
                //sdk_pay_zfb
                gotPayInfoFromServer("1");
            }else if("微信支付".equals(title)){
                gotPayInfoFromServer("2");
            }
        }
    }

}
