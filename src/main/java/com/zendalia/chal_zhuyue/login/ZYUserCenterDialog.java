/*
 * Dialog that fills seven labelled fields from a ZyCustomEntity when it is created. Each label is
 * a string resource that takes the value as its format argument, and the close button dismisses
 * the dialog.
 */
package com.zendalia.chal_zhuyue.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zygames.hym.R;
import com.zendalia.service.entity.ZyCustomEntity;

/**
 * 用户中心弹窗：显示游戏传入的用户信息，点击关闭按钮消失。
 */
public class ZYUserCenterDialog extends Dialog {
    /**
     * Read only in onCreate, so it must be non-null by the time the dialog is first shown.
     */
    private ZyCustomEntity mCustomEntity;

    public ZYUserCenterDialog(ZyCustomEntity customEntity, Context context) {
        super(context);
        this.mCustomEntity = customEntity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as for any window feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_zy_user_center);

        setField(R.id.tv_uc_uid, R.string.zy_uc_uid, mCustomEntity.getUid());
        setField(R.id.tv_uc_user_name, R.string.zy_uc_user_name, mCustomEntity.getUserName());
        setField(R.id.tv_uc_balance, R.string.zy_uc_balance, mCustomEntity.getUserBalance());
        setField(R.id.tv_uc_nick_name_id, R.string.zy_uc_nick_name_id, mCustomEntity.getNickNameId());
        setField(R.id.tv_uc_nick_name, R.string.zy_uc_nick_name, mCustomEntity.getNickName());
        setField(R.id.tv_uc_nick_name_note, R.string.zy_uc_nick_name_note, mCustomEntity.getNickNameNote());
        setField(R.id.tv_uc_vip_level, R.string.zy_uc_vip_level, mCustomEntity.getVipLevel());

        findViewById(R.id.btn_uc_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Fills the label resource with the value as its format argument. A null value is replaced by
     * "", so the label shows nothing after it instead of the word null.
     */
    private void setField(int viewId, int labelId, String value) {
        ((TextView) findViewById(viewId)).setText(getContext().getString(labelId, value == null ? "" : value));
    }
}
