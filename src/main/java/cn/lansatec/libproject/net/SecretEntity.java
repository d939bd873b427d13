/*
 * Gson fills this holder from the key service's JSON reply, and only data is read from it.
 */
package cn.lansatec.libproject.net;

/**
 * 保密的Entity类
 */
public class SecretEntity {

    public int code;
    public int cost;
    public String data;

}
