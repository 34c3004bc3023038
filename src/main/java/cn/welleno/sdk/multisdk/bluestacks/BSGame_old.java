/*
 * A CommonGame adapter that reads the app id and partner from the config when it is built. When
 * onCreate gets an Activity and both values are present, it calls initBSSdk, which only increments
 * and logs an init counter. submitRoleData keeps the role nickname, and login and most lifecycle
 * hooks have empty bodies.
 */
package cn.welleno.sdk.multisdk.bluestacks;

import android.app.Activity;
import android.content.Context;

import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

public class BSGame_old extends CommonGame implements MultiSDKMoreLifeManageInterface,MultiSDKCallBackInterface,MultiSDKDataInterface
{
  private String RoleName;
  private String payCallbackUrl = "http://callback.example/icallback.php/icallback/ICallback12";
  private static final String TAG = BSGame_old.class.getSimpleName();
  private String appId;
  private String partner;
  
  private int sdk_int_count = 0;
  private boolean pay_OK = false;


  public BSGame_old(Context context, ConfigInfo configBean) {
	  super(context, configBean);
	  // With a null config both values stay null, and onCreate returns early in that case anyway.
	  if(configInfo != null){
		  appId = configInfo.getAppid();
		  partner = configInfo.getPartner();
	  }
	  Utils.debug(TAG, "Bluestack sdk begin!appId="+appId +",partner="+partner);
  }
  
	public static BSGame_old newInstance(Context context, ConfigInfo configBean) {
		return new BSGame_old(context, configBean);
	}
  
  private void initBSSdk(Activity activity, String appid, String partner)
  {
    // Counts each init call made by onCreate, so repeated onCreate calls show up in the log.
    this.sdk_int_count += 1;
    Utils.debug(TAG, "Bluestack sdk init!sdk_int_coun=" + this.sdk_int_count);
  }

  @Override
  protected void doSdkLogout()
  {
    if (this.context != null) {
      boolean isActivity = this.context instanceof Activity;
    }
  }

  @Override
  protected void doLogin()
  {
  }

  @Override
  protected void doSdkPay()
  {
    // Casting to int truncates the amount, e.g. 6.99 becomes 6; payInfo must not be null here.
    int amount = (int)this.payInfo.getAmount().floatValue();
    this.payInfo.getProductName();
  }

  @Override
  public void onCreate(Context context)
  {
    if ((this.configInfo == null) || (context == null))
      return;
    // The context is stored even when it is not an Activity, but init only runs for an Activity.
    this.context = context;
    if (((context instanceof Activity)) && (!Utils.isEmpty(this.appId)) && (!Utils.isEmpty(this.partner)))
      initBSSdk((Activity)context, this.appId, this.partner);
  }

  @Override
  public void onStop(Context context)
  {
  }

  @Override
  public void onStart(Context context) {
  }

  @Override
  public void onRestart(Context context)
  {
  }

@Override
public void setCallBackListener(SDKCallBackListener listener) {
	this.cbListener = listener;
}

@Override
public void submitRoleData(Context context, UserInfo info) {
	this.RoleName = info.getNickName();
}
}
