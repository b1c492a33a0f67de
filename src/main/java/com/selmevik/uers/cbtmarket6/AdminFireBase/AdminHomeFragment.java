package com.selmevik.uers.cbtmarket6.AdminFireBase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmevik.uers.cbtmarket6.R;

// The first admin page: the app's name and the pages that follow.
public class AdminHomeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_admin_home, container, false);
    }
}
