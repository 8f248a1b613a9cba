/*
 * Lazily created single FinalHttp handed to every caller of getFinalHttp; the private constructor
 * prevents other instances, so settings such as the timeout carry over between requests.
 */
package com.example.shici.net;

import net.tsz.afinal.FinalHttp;

/**
 * 单例模式 获取FinalHttp;
 */
public class ObjFinalHttp extends FinalHttp {
	private ObjFinalHttp(){
		
	}
	private static ObjFinalHttp instance = null;
	public static ObjFinalHttp getFinalHttp(){
		if (instance == null) {
			instance = new ObjFinalHttp();
		}
		return instance;
	}

}
