package com.selmevik.uers.cbtmarket6;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

// The admin launcher: the eight pages of AdminPagerAdapter, one swipe apart.
public class AdminActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        ViewPager pager = findViewById(R.id.adminPager);
        pager.setAdapter(new AdminPagerAdapter(getSupportFragmentManager(), 8));
    }
}
