/*
 * Screen with a single text field for a bank card number. Save returns the entered text to the
 * caller under "TeacherBankCardId" with result code 7777. Back closes the screen without setting a
 * result, so the caller receives the default canceled result.
 */
package com.garlaria.question.question_teacher.v2ui.bank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.MySelfToast;

public class BankIdActivity extends BaseActivity {

    private ImageView img_back;
    private TextView name;
    private TextView tv_add;
    private EditText edt_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_id);
        initView();
    }


    public void initView() {

        name = (TextView) findViewById(R.id.name);

        img_back = (ImageView) findViewById(R.id.img_back);

        name.setText("银行卡号");

        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_add=(TextView) findViewById(R.id.tv_add);

        edt_result= (EditText) findViewById(R.id.edt_result);

        // The shared title bar's action text is shown here and relabelled as the save button.
        tv_add.setVisibility(View.VISIBLE);
        tv_add.setText("保存");

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请输入银行名称
                if(edt_result.getText().toString().length()>0)
                {
                    Intent intent=new Intent();
                    intent.putExtra("TeacherBankCardId",edt_result.getText().toString());
                    // The caller must match result code 7777 and read the extra by this exact key.
                    setResult(7777,intent);
                    finish();
                }else{
                    // Empty input keeps the screen open with a toast and returns nothing.
                    MySelfToast.showMsg(BankIdActivity.this,"请输入银行名称");
                }
            }
        });
    }

}
