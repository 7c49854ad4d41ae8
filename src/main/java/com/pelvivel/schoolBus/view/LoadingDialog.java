/*
 * A themed dialog whose content is the inflated loading layout, built in the constructor so it can
 * be shown right after creation.
 */
package com.pelvivel.schoolBus.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvivel.schoolBus.R;

public class LoadingDialog extends Dialog {
    private Context context;
    private View contentView;
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the dialog's window supplies the layout root when
        // setContentView attaches it.
        contentView = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        messageView = (TextView) contentView.findViewById(R.id.loading_dialog_text);
        setContentView(contentView);
    }

}
