/*
 * Reports a game role's details to the server and turns the reply into a GameCenterInfo or an
 * error code for a SubmitDataListener. doRequest copies RoleInfo, SdkUserInfo and ConfigInfo
 * fields into a RoleInfoBean, signs and serializes it, and posts it through an HttpTask. httpTask
 * holds at most one request in flight: a new request cancels the previous one, and doCanel cancels
 * the current one.
 */
package cn.welleno.sdk.common.roleInfo;

import android.content.Context;

import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.common.task.SubmitDataListener;
import cn.welleno.sdk.gosdk.bean.GameCenterInfo;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitRoleInfoTask {
    private static final String TAG = "GameSDK_Task";
    private HttpTask httpTask;
    
    private RoleInfoBean roleInfoBean;
    
    public static SubmitRoleInfoTask newInstance(){
        return new SubmitRoleInfoTask();
    }
    public void doRequest(final Context context, RoleInfo roleInfo, SdkUserInfo userInfo, ConfigInfo configInfo, final SubmitDataListener listener) {
        // With no network, or with missing role or user data, the method returns after logging,
        // and the listener is never called.
        if(!NetworkUtil.isNetworkConnected(context)){//判断网络是否已连接
            Utils.showLog(Utils.ERROE, TAG, "submitData fail！network not connect!");
            return;
        }
        if(roleInfo==null||userInfo==null){
            Utils.showLog(Utils.ERROE, TAG, "submitData fail！roleInfo or userInfo is null!");
            return ;
        }
        roleInfoBean = new RoleInfoBean(configInfo.getGoAppid(), configInfo.getChannelId(), String.valueOf(configInfo.getUsesdk()));

        roleInfoBean.setUserId(userInfo.getGoUserId());
        roleInfoBean.setRoleId(roleInfo.getRoleId());
        roleInfoBean.setRolelevel(roleInfo.getRolelevel());
        roleInfoBean.setRoleName(roleInfo.getRoleName());
        // The nickname repeats the role name, and game_grade is the role level as a string, e.g.
        // level 35 becomes "35".
        roleInfoBean.setNickName(roleInfo.getRoleName());
        roleInfoBean.setGame_grade(String.valueOf(roleInfo.getRolelevel()));
        roleInfoBean.setZoneId(String.valueOf(roleInfo.getZoneId()));
        roleInfoBean.setZoneName(roleInfo.getZoneName());
        roleInfoBean.setPartyName(roleInfo.getPartyname());
        roleInfoBean.setBalance(String.valueOf(roleInfo.getBalance()));
        roleInfoBean.setVipLevel(String.valueOf(roleInfo.getVip()));
        roleInfoBean.setLoginTime(userInfo.getLoginTime());
        roleInfoBean.setPhoneInfo(context);
        // Called after every field is set and before toJsonStr, with a fixed tag and the app key
        // from ConfigInfo.
        roleInfoBean.MD5("SUBMITDATA", configInfo.getGoAppKey());
        String url = "http://igame.example/interface_v2.php?c=IGoGame&m=ISaveGameInfo";
        String  jsonData = roleInfoBean.toJsonStr();
        Utils.showLog(Utils.DEBUG, TAG, "GoSDKTask||doRequest,url="+url);
        Utils.showPriLog(Utils.DEBUG, TAG, "GoSDKTask||doRequest,jsonData="+jsonData);
        
        // cancel(true) interrupts the running worker, and the old task then reports through its
        // own listener's onCancelled.
        if(httpTask!=null){
            httpTask.cancel(true);
        }
        final HttpTask task = new HttpTask(context);
        httpTask = task;
        httpTask.doPost(url, jsonData, new HttpListener() {
            
            @Override
            public void onResponse(String response) {
                // state.code 1 means success, and data is parsed into GameCenterInfo. Any other
                // code goes to onGotFail with the server's code and message. The "500" string from
                // HttpTask is not a JSON object, so it throws and is reported as -1000.
                if(response!=null){
                    try {
                        JSONObject json = new JSONObject(response);
                        JSONObject state = json.getJSONObject("state");
                        int code = state.getInt("code");
                        String msg = state.getString("msg");
                        if(code==1){
                            GameCenterInfo gameCenterInfo = GameCenterInfo.jsonToInfo(json.getJSONObject("data"));
                            listener.onSubmitFinish(gameCenterInfo);
                        }else {
                            listener.onGotFail(code,msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onGotFail(-1000,"JSON解析异常");
                    }
                    httpTask = null;
                }else{
                    listener.onGotFail(-1001,"response is null!网络请求异常");
                }
            }
            
            @Override
            public void onCancelled() {
                // The old task's onCancelled runs after httpTask already points at its
                // replacement, so this identity check stops it from clearing the new request.
                if (httpTask == task) {
                    httpTask = null;
                }
            }
        });
    }
    
    /**
     * Returns false when there is no current request or cancel fails, for instance because the
     * task already finished.
     */
    public boolean doCanel(){
        boolean isSuccess = false;
        if(httpTask!=null){
            isSuccess = httpTask.cancel(true);
        }
        return isSuccess;
    }
}
