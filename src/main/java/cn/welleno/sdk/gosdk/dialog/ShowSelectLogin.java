/*
 * Offers two login icons in a dialog built from the "gogame_select_login" layout. Tapping
 * gogame_icon_weixin or gogame_icon_qq dismisses the dialog and starts YSDKApi.login on
 * ePlatform.WX or ePlatform.QQ, respectively. The window is sized with the same landscape and
 * portrait rule as ShowErrorDialog.
 */
package cn.welleno.sdk.gosdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.welleno.api.SDKCallBackListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

public class ShowSelectLogin extends Dialog implements View.OnClickListener{

    private Context context;
    private SDKCallBackListener listener;

    private ImageView bun_qqlogin,bun_weixin;

    /**
     * context must be an Activity, because setDialogWindow casts it to reach the window manager.
     */
    public ShowSelectLogin(Context context) {
        super(context, ResUtil.getStyleId(context,"GoDialogTheme"));
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(context,"gogame_select_login"));
        initView();
        setDialogWindow();
    }

    /**
     * Both icon ids must exist in the layout. A missing one leaves a null view, and
     * setOnClickListener then throws.
     */
    public void initView() {
        bun_weixin = (ImageView)findViewById(ResUtil.getId(context, "gogame_icon_weixin"));
        bun_qqlogin = (ImageView)findViewById(ResUtil.getId(context, "gogame_icon_qq"));

        bun_weixin.setOnClickListener(this);
        bun_qqlogin.setOnClickListener(this);
    }

    /**
     * The width is 50% of the display width in landscape and 85% in portrait. For example, a
     * 1920-pixel landscape display gives 960.
     */
    public void setDialogWindow() {
        this.setCancelable(true);
        Window dialogWindow = this.getWindow();
        WindowManager m = ((Activity) this.context).getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        if (Utils.isLand(context)) {
            p.width = (int) (d.getWidth() * 0.5);
        } else
            p.width = (int) (d.getWidth() * 0.85);
        dialogWindow.setAttributes(p);
    }

    /**
     * The dialog is dismissed before YSDKApi.login is called, so the chooser is closed before the
     * platform login starts. Clicks on other views are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.getId(context, "gogame_icon_weixin")) {
            dismiss();
            YSDKApi.login(ePlatform.WX);
        }
        else if (v.getId() == ResUtil.getId(context, "gogame_icon_qq")) {
            dismiss();
            YSDKApi.login(ePlatform.QQ);
        }
    }
}
