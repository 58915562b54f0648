/*
 * Shows the terms-agreement screen full screen with no title bar. onCreate builds an
 * EfunProtocolNoticeView, sets it as the content, and only then calls initAll so that layout and
 * page loads can start. The view's outcome goes to the static ProtocolCompleteListener. Agreement
 * stores EfunAllowProtocol as true in Efun.db and then calls agreeAll. Cancel, from the view or
 * from the back-press dialog, calls cancel. Either path finishes the activity. Because the
 * listener is static, the one set last is shared by every instance. It must be set before the
 * activity starts, since it is called without a null check.
 */
package com.talnora.kakao.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.talnora.core.db.EfunDatabase;
import com.talnora.kakao.widget.EfunDialog;

public class EfunProtocolActivity extends Activity {
    private EfunProtocolNoticeView efunProtocolNoticeView;

    public static int ALLAGREE = 0x1;
    public static int CANCELL = 0x2;

    private static ProtocolCompleteListener protocolCompleteListener;

    public static void setProtocolCompleteListener(ProtocolCompleteListener listener) {
        protocolCompleteListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        efunProtocolNoticeView = new EfunProtocolNoticeView(this, new EfunProtocolNoticeView.OnProtocolCompleteListener() {
            @Override
            public void protocolComplete() {
                // The flag is saved before agreeAll, so it is already stored when the listener
                // runs.
                EfunDatabase.saveSimpleInfo(EfunProtocolActivity.this,"Efun.db","EfunAllowProtocol",true);
                protocolCompleteListener.agreeAll();
                finish();
            }

            @Override
            public void protocolCancel() {
                protocolCompleteListener.cancel();
                finish();
            }
        });
        setContentView(efunProtocolNoticeView);
        efunProtocolNoticeView.initAll();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave at once: the positive button cancels and finishes, and the empty
        // negative handler keeps the user on the terms screen.
        EfunDialog.showEfunDialog(this, efunProtocolNoticeView, "약관에동의하셔야만게임에진입하실수있습니다.", new EfunDialog.OnButtonClickListiner() {
            @Override
            public void onPositiveButtonClick() {
                protocolCompleteListener.cancel();
                finish();
            }

            @Override
            public void onNegativeButtonClick() {

            }
        });
    }
}
