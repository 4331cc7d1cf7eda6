/*
 * Shows the age notice screen and records an "age.screen" analytics event. On confirm it opens
 * MainActivity on its login page and closes itself.
 */
package com.melrorel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melrorel.balboapark.R;
import com.melrorel.fragment.FragmentHelper;

public class AgeActivity extends BaseActivity implements View.OnClickListener {

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hint_age);

        FragmentHelper.analytic(this, null, null, null, "age.screen");

        // Converts dp to pixels: at density 2.0 the button is 300 px wide and the bottom padding
        // is 200 px.
        float density = this.getResources().getDisplayMetrics().density;

        Button button = findViewById(R.id.button_confirm);
        button.setOnClickListener(this);
        button.setLayoutParams(new LinearLayout.LayoutParams((int) (150*density), LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout linearLayout = findViewById(R.id.hage);
        linearLayout.setPadding(0,0,0,(int) (100*density));
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_confirm:
                Intent in = new Intent(AgeActivity.this, MainActivity.class);
                in.putExtra("login_page", true);
                startActivity(in);
                // Finishing removes this screen from the back stack, so pressing back on the login
                // page does not return here.
                finish();
                break;
        }
    }
}
