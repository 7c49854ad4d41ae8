/*
 * Builds a themed message dialog with either one button or an ok/cancel pair, chosen by the mode
 * given to the constructor. initView inflates the layout once and hides whichever button group is
 * not used, and the setters then change text on the stored views. Every button click reports its
 * view id to the one registered ButtonClickListener; the dialog does nothing else on a click, so
 * dismissing is left to the caller.
 */
package com.pelvivel.schoolBus.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvivel.schoolBus.R;

public class MyDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private View contentView;
    private TextView singleButton;
    private TextView okButton;
    private TextView cancelButton;
    private int buttonMode;
    private ButtonClickListener buttonListener;

    public MyDialog(Context context, int buttonMode) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        this.buttonMode = buttonMode;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.my_dialog, null);
        singleButton = (TextView) contentView.findViewById(R.id.my_dialog_button);
        LinearLayout twoButtonLayout = (LinearLayout) contentView.findViewById(R.id.my_dialog_two);
        // Only the value 2 selects this branch, and ok and cancel are looked up and wired only
        // here, so those fields stay null for any other mode.
        if (buttonMode == 2) {
            okButton = (TextView) contentView.findViewById(R.id.my_dialog_ok);
            okButton.setOnClickListener(this);
            cancelButton = (TextView) contentView.findViewById(R.id.my_dialog_cancel);
            cancelButton.setOnClickListener(this);
            singleButton.setVisibility(View.GONE);
            twoButtonLayout.setVisibility(View.VISIBLE);
        } else {
            singleButton.setVisibility(View.VISIBLE);
            singleButton.setOnClickListener(this);
            twoButtonLayout.setVisibility(View.GONE);
        }

        setContentView(contentView);
    }

    public void setContentText(String text) {
        TextView titleText = (TextView) contentView.findViewById(R.id.my_dialog_content);
        titleText.setText(text);
    }

    /**
     * Precondition: the dialog must have been made with buttonMode 2, because only then are
     * okButton and cancelButton assigned.
     */
    public void setButtonTexts(String ok, String cancel) {
        okButton.setText(ok);
        cancelButton.setText(cancel);
    }

    public void setSingleButtonText(String single) {
        singleButton.setText(single);
    }

    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        buttonListener = buttonClickListener;
    }

    @Override
    public void onClick(View view) {
        // Each case passes the clicked view's id, so the listener tells the buttons apart by
        // comparing against the same R.id values; clicks before a listener is set are dropped.
        switch (view.getId()) {
            case R.id.my_dialog_button:
                if (buttonListener != null) {
                    buttonListener.onButtonClick(view.getId());
                }
                break;
            case R.id.my_dialog_ok:
                if (buttonListener != null) {
                    buttonListener.onButtonClick(view.getId());
                }
                break;
            case R.id.my_dialog_cancel:
                if (buttonListener != null) {
                    buttonListener.onButtonClick(view.getId());
                }
                break;
        }
    }

    public interface ButtonClickListener {
        void onButtonClick(int buttonId);
    }
}
