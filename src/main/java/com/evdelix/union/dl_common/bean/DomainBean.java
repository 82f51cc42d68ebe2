/*
 * Plain holder for one domain entry: its address and its host, either of which may be left null.
 */
package com.evdelix.union.dl_common.bean;

public class DomainBean {

    //域名地址
    private String url;
    //域名对应的host
    private String host;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
