package com.example.dzh.smalltown.ui.fragment.login;

import android.support.v4.app.Fragment;

public class LoginFragment extends Fragment {
}
