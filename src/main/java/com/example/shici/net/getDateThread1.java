/*
 * Reports to a Handler just as getDateThread does, showing the dialog on start and hiding it on
 * completion. It never calls configTimeout, so its requests run with whatever timeout the shared
 * FinalHttp last received.
 */
package com.example.shici.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.shici.utils.LoadDialogDao;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class getDateThread1 {
	int Http_OK,Http_NO;
	LoadDialogDao dial;
	Context context;
	Handler handler ;
	Message msg ;
	
	public getDateThread1(Context context,Handler handler,LoadDialogDao dial,int Http_OK,int Http_NO) {
		this.context = context;
		this.handler = handler;
		this.dial = dial;
		this.Http_OK = Http_OK;
		this.Http_NO = Http_NO;
		// Not sent: each request fills and sends a Message of its own, as a sent one is
		// recycled once it is handled.
		msg = new Message();
	
		
	}
		public void thread (String url)
		{
			// A fresh Message per request, final for the callback; reusing one across calls would
			// let two requests write into the same object.
			final Message msg = new Message();
			FinalHttp http = ObjFinalHttp.getFinalHttp();
			// No configTimeout here: if getDateThread ran earlier, its 20000 ms setting still
			// applies through the shared instance.
			http.get(url, new AjaxCallBack<String> ()
					{
				/**
				 * 联网失败
				 */
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// Failure sends what = Http_NO with no data Bundle, so receivers must not
					// expect a "result" entry.
					dial.hide();
					msg.what = Http_NO;
					handler.sendMessage(msg);
				}
				/**
				 * 进度
				 */
				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
				}
				/**
				 * 开始联网
				 */
				@Override
				public void onStart() {
					super.onStart();
					dial.show();
				}

				@Override
				public void onSuccess(String result) {
					//隐藏进度条
					dial.hide();
					
					Bundle sendBundle = new Bundle();
					sendBundle.putCharSequence("result", result);
					msg.setData(sendBundle);
					//发送信息
					msg.what = Http_OK;
					handler.sendMessage(msg);
								
					}
				});
		}
		
		
		/**
		 * POST overload: shows the dialog on start and, on success, packs the body under "result"
		 * exactly like the GET one.
		 */
		public void thread (String url,AjaxParams params)
		{
			final Message msg = new Message();
			FinalHttp http = ObjFinalHttp.getFinalHttp();
			http.post(url, params, new AjaxCallBack<String> ()
					{
				/**
				 * 联网失败
				 */
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					dial.hide();
					msg.what = Http_NO;
					handler.sendMessage(msg);
				}
				
				/**
				 * 开始联网
				 */
				@Override
				public void onStart() {
					super.onStart();
					dial.show();
				}
				
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					//停止进度条
					dial.hide();
					Bundle sendBundle = new Bundle();
					sendBundle.putCharSequence("result", t);
					msg.setData(sendBundle);
					//发送信息
					msg.what = Http_OK;
					handler.sendMessage(msg);
				}
				
				});
		}

}
