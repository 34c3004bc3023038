/*
 * Shows a notice dialog from the "gogame_logout" layout. onCreate inflates the layout, initView
 * wires the buttons and fills in the title and message, and setDialogWindow sizes the window to
 * the screen. button2 only dismisses. go_bun_logout dismisses and then reports to the caller's
 * listener. setTitle and setMessage must be called before the dialog is first shown, because their
 * values are read only in initView.
 */
package cn.welleno.sdk.gosdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

public class ShowErrorDialog extends Dialog implements View.OnClickListener{

    private DialogInterface.OnClickListener listener;
    private Context context;
    private Button bun_cancel;
    private TextView tv_title,tv_message;
    private Button bun_logout;
    private String title;
    private String message;


    /**
     * context must be an Activity, since setDialogWindow casts it to get the window manager. The
     * theme is looked up by name through ResUtil.
     */
    public ShowErrorDialog(Context context, DialogInterface.OnClickListener listener) {
        super(context, ResUtil.getStyleId(context,"GoDialogTheme"));
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(context,"gogame_logout"));
        initView();
        setDialogWindow();
    }

    /**
     * button2 gets a fixed label and button1's text is cleared. Only go_bun_logout and button2 get
     * click handlers. The title and message views keep their layout text when the matching field
     * is empty or the view is missing.
     */
    public void initView() {
        bun_logout = (Button) findViewById(ResUtil.getId(context, "go_bun_logout"));
        bun_cancel = (Button) findViewById(ResUtil.getId(context, "button2"));
        bun_cancel.setText("关闭");
        Button bun_fast = (Button) findViewById(ResUtil.getId(context, "button1"));
        bun_fast.setText("");

        bun_logout.setOnClickListener(this);
        bun_cancel.setOnClickListener(this);

        tv_title = (TextView) findViewById(ResUtil.getId(context, "tv_title"));
        //设置title
        if (tv_title != null) {
            if (!Utils.isEmpty(title)) {
                tv_title.setText(title);
            }
        }
        tv_message = (TextView) findViewById(ResUtil.getId(context, "go_tv_message"));
        if (tv_message != null) {
            if (!Utils.isEmpty(message)) {
                tv_message.setText(message);
            }
        }
    }

    /**
     * The width is half the display width in landscape and 85% in portrait, truncated to int. For
     * example, a 720-pixel-wide portrait display gives 612.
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
     * View ids are resolved by name on each click. The listener is called with which = 0 after
     * dismiss() has been called.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.getId(context, "button2")) {
            dismiss();
        }
        else if (v.getId() == ResUtil.getId(context, "go_bun_logout")) {
            dismiss();
            listener.onClick(this, 0);
        }
    }

    /**
     * This overload takes a String, so String arguments land here and only store the text for
     * initView. The Dialog window title is not changed.
     */
    public void setTitle(String meg) {
        title = meg;
    }

    public void setMessage(String text) {
        message = text;
    }
}
