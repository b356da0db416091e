/*
 * Memberless type, used as the second type argument of LoginPresenter's callbacks.
 */
package com.lorrodex.tools.model;

public class ResultResponse {

}
