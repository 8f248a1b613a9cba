/*
 * Message codes shaped as OK/NO pairs, matching the Http_OK and Http_NO arguments of
 * getDateThread; the fields are instance members, so reading them needs an HttpModel object.
 */
package com.example.shici.model;

public class HttpModel {
    public final int ContentHTTP_OK = 200;
    public final int ContentHTTP_NO = 201;
    public final int WeatherHTTP_OK = 300;
    public final int WeatherHTTP_NO = 301;
    public final int SHOWHTTP_OK = 500;
    public final int SHOWHTTP_NO = 501;
    public final int SHOWREFRESH_OK = 502;
    public final int SHOWREFRESH_NO = 501;
    public final int GUESSMESSAGE_OK = 600;
    public final int GUESSMESSAGE_NO = 601;
}
