/*
 * Holds an access key id, a key secret and a security token as strings, readable through getters
 * only.
 */
package com.bellevex.rihaoar.bean;

public class AliYunToken {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
