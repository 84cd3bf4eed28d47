/*
 * Shows the transfer choices. Tapping any of three options opens the same dialog, titled with that
 * option, which reports the stored progress from CommonPrefrence and says a transfer waits until
 * progress reaches 100%. The close option ends the activity and returns to the previous screen,
 * and every click is routed by view id through the single onClick.
 */
package com.rallavo;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class PaymentActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView paytm,paypal,bank,close;
    private Dialog dialog;
    private CommonPrefrence commonPrefrence = new CommonPrefrence();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        paytm = findViewById(R.id.paytm);
        paypal = findViewById(R.id.paypal);
        bank = findViewById(R.id.bank);
        close = findViewById(R.id.close);
        paytm.setOnClickListener(this);
        paypal.setOnClickListener(this);
        bank.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.paytm:
                showCustomDialog("PAYTM");
                break;
            case R.id.paypal:
                showCustomDialog("PAYPAL");
                break;
            case R.id.bank:
                showCustomDialog("BANK");
                break;
            // No break is needed here because this is the last case.
            case R.id.close:
                finish();

        }
    }

    /**
     * Builds a new dialog on each call and keeps it in the field so the OK listener can dismiss
     * it.
     */
    private void showCustomDialog(String value) {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back or an outside tap leaves it open and OK is the only way to close
        // it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.common_dialog_layout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        // The transparent window background lets only the layout's own drawing show, stretched to
        // full width by the line above.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView okBtn = dialog.findViewById(R.id.okbtn) ;
        TextView title = dialog.findViewById(R.id.title);
        TextView msg= dialog.findViewById(R.id.message);
        title.setText(value+" TRANSFER");
        // Progress is formatted to two decimals, so 12.3456 becomes 12.35, and the same text is
        // used in both the English and Hindi lines.
        String balanceProg = String.format("%.2f",commonPrefrence.getTotalProgressPref(PaymentActivity.this));
        msg.setText("You can transfer your balance after your progress is 100%."+"\n"+"आपकी प्रोग्रेस 100% होने के बाद आप अपना बैलेंस ट्रान्सफर कर सकते है"+
                "\n"+"\nYour Current Progress is "+balanceProg+"%"+"\n"+ "अभी आपकी प्रोग्रेस "+balanceProg+"% है");

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


}
