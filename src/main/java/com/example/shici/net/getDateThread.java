/*
 * Runs HTTP requests through the shared FinalHttp and reports each outcome to a Handler as a
 * Message whose what is Http_OK or Http_NO. On success the response text travels in the Message
 * data under the key "result"; on failure the Message carries no data. The thread overloads show
 * the LoadDialogDao when the request starts and hide it when it ends, while thread1 leaves the
 * dialog alone. Each call first sets a 20-second timeout on the shared client.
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

public class getDateThread {
	int Http_OK,Http_NO;
	LoadDialogDao dial;
	Context context;
	Handler handler ;
	Message msg ;
	public getDateThread(Context context,Handler handler,LoadDialogDao dial,int Http_OK,int Http_NO) {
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
			// Final so the anonymous callback can reach it; a new Message per call keeps
			// overlapping requests from writing into the same object.
			final Message msg = new Message();
			FinalHttp http = ObjFinalHttp.getFinalHttp();
			// 20000 ms, set on the shared instance, so the value also holds for later requests
			// made through getFinalHttp elsewhere.
			http.configTimeout(20000);
			http.get(url, new AjaxCallBack<String> ()
					{
				/**
				 * 联网失败
				 */
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// The dialog is hidden before the message is queued, so it is already gone
					// when the Handler reacts.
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
					// The receiver must read the body back under this same key, "result".
					sendBundle.putCharSequence("result", result);
					msg.setData(sendBundle);
					//发送信息
					msg.what = Http_OK;
					handler.sendMessage(msg);
								
					}
				});
		}

		
		/**
		 * POST variant with the same flow as the GET overload, sending params with the request.
		 */
		public void thread (String url,AjaxParams params)
		{
			final Message msg = new Message();
			FinalHttp http = ObjFinalHttp.getFinalHttp();
			http.configTimeout(20000);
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
		
		/**
		 * 不显示进度条的GET请求
		 */
		public void thread1 (String url)
		{
			final Message msg = new Message();
			FinalHttp http = ObjFinalHttp.getFinalHttp();
			http.configTimeout(20000);
			http.get(url, new AjaxCallBack<String> ()
			{
				/**
				 * 联网失败
				 */
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// There is no dialog to hide here, unlike thread, so the failure path only
					// signals the Handler.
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
				}
				
				@Override
				public void onSuccess(String result) {
					Bundle sendBundle = new Bundle();
					sendBundle.putCharSequence("result", result);
					msg.setData(sendBundle);
					//发送信息
					msg.what = Http_OK;
					handler.sendMessage(msg);
					
				}
			});
		}

}
