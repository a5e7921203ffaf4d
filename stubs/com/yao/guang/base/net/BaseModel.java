/*
 * Stand-in for the response model base of the com.yao.guang SDK (not served by any registry).
 */
package com.yao.guang.base.net;

public class BaseModel {
}
