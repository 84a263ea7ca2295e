/*
 * Carries a response body's code, message, log id and data string, each marked @Keep.
 */
package com.elbelix.customize.requests.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BodyResultBean implements Serializable {

    @Keep
    public int code;

    @Keep
    public String message;

    @Keep
    public String logId;

    @Keep
    public String data;

}
