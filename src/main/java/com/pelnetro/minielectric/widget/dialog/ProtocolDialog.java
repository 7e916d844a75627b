/*
 * Builds and shows a privacy protocol dialog that cannot be cancelled. The Builder inflates the
 * layout into a ProtocolDialog, wires the agree and reject buttons, and then fetches the protocol
 * HTML over HTTP. When the response arrives, the HTML is rendered in a WebView. Agreeing dismisses
 * the dialog, and rejecting opens a confirmation alert whose second button calls the application's
 * finishAllActivities.
 */
package com.pelnetro.minielectric.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.pelnetro.minielectric.MinielectricApplication;
import com.pelnetro.minielectric.R;
import com.pelnetro.minielectric.api.CommonApi;
import com.pelnetro.minielectric.entity.ProtocolDTO;
import com.pelnetro.minielectric.entity.params.IdParams;
import com.pelnetro.minielectric.http.BaseObservable;
import com.pelnetro.minielectric.http.BaseObserver;
import com.pelnetro.minielectric.http.HttpHelper;

/**
 * 协议弹窗
 */

public class ProtocolDialog extends Dialog {

    public ProtocolDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Ignores the flag and always passes false, so the back key cannot cancel the dialog; within
     * this class only the agree button's dismiss closes it.
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(false);
    }

    /**
     * Builds through the Builder and shows the dialog at once, so the protocol text may still be
     * loading when it appears.
     */
    public static void showDialog(Context context){
        ProtocolDialog showDialog = new ProtocolDialog.Builder(context).create();
        showDialog.setCancelable(false);
        showDialog.show();
    }

    /**
     * The view fields are filled in create so that the asynchronous callback in getProtocol can
     * reach the web view; a second create call would overwrite them with the new layout's views.
     */
    public static class Builder {
        private Context context;
        private Button btnAgree;
        private Button btnReject;
        private WebView webView;

        public Builder(Context context) {
            this.context = context;
        }

        public ProtocolDialog create(){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ProtocolDialog dialog = new ProtocolDialog(context, R.style.dialog);
            View layout = inflater.inflate(R.layout.dialog_protocol, null);
            // Width fills the window and height wraps the inflated layout.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            webView = layout.findViewById(R.id.protocol_web_view);
            btnAgree = layout.findViewById(R.id.protocol_tv_agree);
            btnReject = layout.findViewById(R.id.protocol_tv_reject);
            btnAgree.setOnClickListener(view -> dialog.dismiss());
            btnReject.setOnClickListener(view -> showRejectDialog());
            // Must run after webView is assigned, because the success callback writes into it; the
            // request is asynchronous, so create returns before the content arrives.
            getProtocol();
            return dialog;
        }

        private void getProtocol() {
            IdParams idParams = new IdParams();
            idParams.setProtocolType("1");
            HttpHelper.create(CommonApi.class).getServiceProtocol(idParams).compose(new BaseObservable<>())
                    .subscribe(new BaseObserver<ProtocolDTO>(context){

                        @Override
                        public void onHandleSuccess(ProtocolDTO data) {
                            // Renders the returned HTML string directly; a null base URL makes the
                            // page load as about:blank, so relative links in the content have no
                            // origin to resolve against.
                            webView.loadDataWithBaseURL(null, data.getContent(), "text/html",
                                    "utf-8", null);
                        }
                    });
        }

        /**
         * The alert asks the user to agree before continuing; the first button ("go agree") does
         * nothing here, leaving the protocol dialog open, while the second ("not now") closes all
         * activities through the application instance.
         */
        private void showRejectDialog() {
            StyledDialog.buildMdAlert("", "您需要同意该隐私政策，才能继续使用我们的服务哦", new MyDialogListener() {
                @Override
                public void onFirst() {

                }

                @Override
                public void onSecond() {
                    MinielectricApplication.Companion.getInstance().finishAllActivities();
                }
            }).setBtnText("去同意","暂不").show();
        }
    }
}
