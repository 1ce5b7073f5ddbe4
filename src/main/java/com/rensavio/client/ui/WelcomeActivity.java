/*
 * Shows the welcome layout for about one second, starting an automatic login meanwhile if the user
 * is logged in, and then opens MainActivity with a fade.
 */
package com.rensavio.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.rensavio.client.JCCActivity;
import com.rensavio.client.JCCApplication;
import com.rensavio.client.R;
import com.rensavio.client.svc.ClientUserSvc;

public class WelcomeActivity extends JCCActivity {

    Handler uiHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_welcome);

        // After 1000 ms this marks the wait as synced and takes 1000 off waiting, which the 200 ms
        // polls have also been reducing, so from here on waiting is at most zero.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synced = true;
                waiting -= 1000;
            }
        }, 1000);

        if(ClientUserSvc.isLogedIn()){
            JCCApplication.instance.doClientUserJmpLogin();
        }
        waitingForDataPrapare();
    }

    boolean synced;
    float waiting = 1000;

    private void waitingForDataPrapare() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each poll either launches MainActivity, which ends the polling since nothing is
                // reposted, or schedules the next check 200 ms later; the first poll after the
                // one-second timer is the one that launches.
                if(synced && waiting <= 0){
                    Intent i = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(i);
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }else{
                    waitingForDataPrapare();
                }
                waiting -= 200;
            }
        }, 200);

    }
}
