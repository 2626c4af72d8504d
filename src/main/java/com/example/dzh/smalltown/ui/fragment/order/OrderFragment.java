package com.example.dzh.smalltown.ui.fragment.order;

import android.support.v4.app.Fragment;

public class OrderFragment extends Fragment {
}
