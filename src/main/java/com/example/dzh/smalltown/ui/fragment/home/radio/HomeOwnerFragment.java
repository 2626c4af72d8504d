/*
 * Shows the owner home tab, whose entrust button checks the stored login before going on. If the
 * "user" preferences hold both an id and a token, the button opens the online entrust screen.
 * Otherwise it shows a toast and opens the login screen.
 */
package com.example.dzh.smalltown.ui.fragment.home.radio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.ui.activity.On_LineEntrustActivity;
import com.example.dzh.smalltown.ui.activity.login.LoginActivity;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.view.MyScrollView;

public class HomeOwnerFragment extends Fragment {

    private MyScrollView home_scroll;
    private FragmentActivity activity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_owner, container, false);
        // Kept so the click listener and request can build intents and toasts after onCreateView
        // has returned.
        activity = getActivity();
        Button home_online_entrust = (Button) view.findViewById(R.id.home_online_entrust);
        home_online_entrust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preferences are read when the button is tapped rather than when the view is
                // built, so a login finished after the view was created counts on the next tap.
                SharedPreferences id_sp = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
                String id = id_sp.getString("id", "");
                String token = id_sp.getString("token", "");
                // Both reads default to "", so a missing id or a missing token each leads to the
                // login screen.
                if (!id.equals("") &&!token.equals("")){
                    request(id,token);
                }else{
                    ToastUtil.showMessage(activity, "您还没有登录");
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    //登录页面
                }

            }
        });

        return view;
    }

    private void request(String id, String token) {
        Intent intent = new Intent(activity, On_LineEntrustActivity.class);
        startActivity(intent);

    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
