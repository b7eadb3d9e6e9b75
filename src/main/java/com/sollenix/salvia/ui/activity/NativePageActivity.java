/*
 * Small native page with two buttons that share one click handler. finish is overridden, so every
 * call to finish ends the activity with RESULT_OK and the fixed extras msg, bool and int.
 */
package com.sollenix.salvia.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sollenix.salvia.R;

import java.util.HashMap;
import java.util.Map;

public class NativePageActivity extends AppCompatActivity implements View.OnClickListener {
    //这个Activity包含两个Button的引用
    public   TextView firstButton;
    public   TextView secondButton;

    @Override
    public final void finish() {
        Intent data = new Intent();
        // The extras are constant values, for example int is 666, so the caller receives the same
        // data each time.
        data.putExtra("msg", "This message is from NativePageActivity!!!");
        data.putExtra("bool", true);
        data.putExtra("int", 666);
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override public final void onResume() {
        super.onResume();
    }

    /**
     * The handler does not check which button was pressed; both run the same body.
     */
    @Override public void onClick(View view) {
        Map<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("string", "a string");
        hashMap.put("bool", true);
        hashMap.put("int", 666);
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在onCreate中，初始化View
        setContentView(R.layout.activity_native);

        firstButton = (TextView) findViewById(R.id.first_btn);
        secondButton = (TextView) findViewById(R.id.second_btn);
        // onCreate中，注册监听器
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
    }

}
