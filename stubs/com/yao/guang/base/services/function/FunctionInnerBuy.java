/*
 * Stand-in for the in-app purchase module interface of the com.yao.guang SDK (not served by any
 * registry); the host hands in its implementation through unnamed.AppConfig.
 */
package com.yao.guang.base.services.function;

import unnamed.LoginFailureObserver;
import unnamed.LoginObserver;

public interface FunctionInnerBuy {
    void onPhoneLogin(String phone, LoginObserver observer, LoginFailureObserver failureObserver);
}
