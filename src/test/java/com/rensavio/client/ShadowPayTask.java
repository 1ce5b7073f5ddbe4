package com.rensavio.client;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** For OrderTest's paid case only: the billing stand-in answers paid. */
@Implements(PayTask.class)
public class ShadowPayTask {

    @Implementation
    protected String pay(String payInfo) {
        return "resultStatus={9000};memo={};result={}";
    }
}
