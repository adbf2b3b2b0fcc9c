/*
 * Wraps a back-proof agreement dialog in a DialogFragment. onCreateDialog builds one
 * AgreementDialog from the context and callback given to the two-argument constructor, and returns
 * that same instance on later calls. The inner dialog passes itself, the owning fragment and the
 * callback to AgreementLayout and calls its init during construction.
 */
package com.callaren.sdk.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.appOpen.AgreementLayout;

public class MrAgreementDialogFragment extends DialogFragment {

    private MrCallback payCallback;
    private Boolean isPay = false;
    private Boolean arouseOrder = false;
    private AgreementLayout agreementLayout;
    private Context ctx;
    private MrCallback callback;
    private Dialog dialog = null;

    /**
     * Fields stay null here, so the dialog gets its context and callback only through the
     * two-argument constructor.
     */
    public MrAgreementDialogFragment(){}

    public MrAgreementDialogFragment(Context ctx, MrCallback callback) {
        this.ctx = ctx;
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setShowsDialog(false);
        if (dialog == null) {
            dialog = new AgreementDialog(ctx, callback);
        }
        return dialog;
    }
    class AgreementDialog extends MrBaseDialog{
        private AgreementLayout agreementLayout;
        public AgreementDialog(Context context, MrCallback callback) {
            super(context, ResourceUtil.getStyleIdentifer(context,"mrFcmDialog"));
            if(agreementLayout == null){
                agreementLayout = new AgreementLayout(context, this, MrAgreementDialogFragment.this, callback);
            }
            agreementLayout.init();
        }
        /**
         * Empty override, so the back key does not close this dialog.
         */
        @Override
        public void onBackPressed() {
        }
    }
}
