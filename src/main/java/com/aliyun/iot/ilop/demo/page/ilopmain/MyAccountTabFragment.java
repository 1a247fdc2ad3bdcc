/*
 * Inflates the account tab's layout and wires its share entry to open ShareActivity, with no other
 * state or logic.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.jaltezo.zx.R;

/**
 * The "我的" tab: the entry to device sharing.
 */
public class MyAccountTabFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_account, container, false);
        // getActivity() is read when the tap happens, while the fragment is attached.
        view.findViewById(R.id.share_entry).setOnClickListener(v -> startActivity(new Intent(getActivity(), ShareActivity.class)));
        return view;
    }
}
