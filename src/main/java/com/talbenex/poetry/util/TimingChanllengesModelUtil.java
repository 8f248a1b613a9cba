/*
 * Fetches a timed challenge's question set and its rule-view data over HTTP, keeps the question
 * set in memory and in a serialized file, and judges the current time against the set's begin and
 * finish timestamps. startGetQuestionData sends the cached set's begin time as a request parameter
 * and starts both GET requests. The two handlers parse JSON with Jackson and pass results to
 * endGetQuestionData and endGetTCRuleView, which store the data and null the request handles that
 * mark a request as in flight. The listener is cleared after each question request ends. Status
 * checks, level slicing and reminders read only the in-memory set, while play and reminder dates
 * live in SharedPreferences.
 */
package com.talbenex.poetry.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.shici.model.HttpPath;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.talbenex.poetry.activity.ShiCiApplication;
import com.talbenex.poetry.config.DefaultConfig;
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;
import com.talbenex.poetry.config.GameConfig;
import com.talbenex.poetry.config.HttpRequestConfig;
import com.talbenex.poetry.model.GuessResponseModel;
import com.talbenex.poetry.model.TCRuleViewResponseModel;
import com.talbenex.poetry.model.TimingChanllengesResponseModel;
import com.talbenex.poetry.receiver.TimingChanllengesModelBroadcastReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;

/**
 * One shared instance, created lazily by getInstance, so the cached set, the handles and the
 * listener are the same for every caller.
 */
public class TimingChanllengesModelUtil
{
	private String logTag="TimingChanllengesModelUtil";
	private AsyncHttpClient asyncHttpClient = HttpRequestConfig.getAsyncHttpClient();
	private static TimingChanllengesModelUtil timingChanllengesModelUtil;
	/**
	 * A handle is non-null only while its request is in flight. The end methods set it back to
	 * null, and startGetQuestionData and getTimeAndGameStatus test it.
	 */
	private RequestHandle timingChanllengesRequestHandle,tCRuleViewRequestHandle;
	private RequestParams requestParams;
	/**
	 * A fixed-width, all-digit pattern, so two strings in this format compare with
	 * String.compareTo in the same order as the times they stand for. getTimeAndGameStatus relies
	 * on the server's begin and finish values using the same format.
	 */
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * nowDateTime is a reused buffer for the current time string that getTimeAndGameStatus
	 * compares against.
	 */
	private StringBuilder nowDateString=new StringBuilder(),nowDateTime=new StringBuilder();
	private Calendar calendar;
	/**
	 * Results of getTimeAndGameStatus. gamedata_downloading wins over every other state whenever a
	 * question request is in flight.
	 */
	public enum TimeAndGameStatus {gameData_null,gamedata_downloading, time_before, time_now, time_after,has_played}
	private TimeAndGameStatus timeAndGameStatus;
	private ShiCiApplication shiCiApplication=ShiCiApplication.shiCiApplication;
	private SharedPreferences defaultSharedPreferences=DefaultSharedPreferenceConfig.getDefaultSharedPreferences(shiCiApplication);
	private SharedPreferences.Editor editor=defaultSharedPreferences.edit();
	/**
	 * The cache file that holds the last valid question set, written with Java serialization.
	 */
	private File dataFile=new File(FileUtil.getAPPDataStroeDir(shiCiApplication),DefaultConfig.TimingChanllengesModeQuestionClassFile);
	private  TimingChanllengesResponseHandler timingChanllengesResponseHandlerp=new TimingChanllengesResponseHandler();       
	private TCRuleViewResponseHandler tCRuleViewResponseHandler=new TCRuleViewResponseHandler();
	/**
	 * The in-memory question set shared by the status, level and reminder methods. It may be null
	 * until it is loaded from the file or a download succeeds.
	 */
	private TimingChanllengesResponseModel timingChanllengesResponseModel;
	private TCRuleViewResponseModel tCRuleViewResponseModel;
	private TimingChanllengesRequestLisntener timingChanllengesRequestLisntener;
	
	/**
	 * The body is empty, so every showLog call is a no-op.
	 */
	private void showLog(String msg){
	}
	/**
	 * Synchronized so that two threads calling at once cannot create two instances.
	 */
	public static synchronized TimingChanllengesModelUtil getInstance(){
		if(timingChanllengesModelUtil==null){
			timingChanllengesModelUtil=new TimingChanllengesModelUtil();
		}
		return timingChanllengesModelUtil;
	}
	private TimingChanllengesModelUtil(){
	}
	
	/**
	 * onStart and onFinish come from the question request's handler. onEnd comes from
	 * endGetQuestionData, with a null model and a message on failure, or a model and a null
	 * message on success.
	 */
	public interface TimingChanllengesRequestLisntener{
		public void onEnd(boolean isSuccess,TimingChanllengesResponseModel timingChanllengesResponseModel,String errrMsg);
		public void onStart();
		public void onFinish();
	}

	/**
	 * Throws FileNotFoundException when the file is absent and ClassNotFoundException when the
	 * stored class cannot be resolved. The file stream is closed in finally even if readObject
	 * throws.
	 */
	private TimingChanllengesResponseModel getTimingChanllengesModelDataFromFile() throws JsonParseException, JsonMappingException, IOException, ClassNotFoundException{
		FileInputStream fileIn = new FileInputStream(dataFile);
		try {
			ObjectInputStream objIn = new ObjectInputStream(fileIn);
			TimingChanllengesResponseModel timingChanllengesResponseModel=(TimingChanllengesResponseModel) objIn.readObject();
			objIn.close();
			return timingChanllengesResponseModel;
		} finally {
			fileIn.close();
		}
	}
	/**
	 * Deletes the old file first and writes only if the file is gone afterwards. If the delete
	 * fails, nothing is written and no exception is raised.
	 */
	private void setTimingChanllengesModelDataToFile(TimingChanllengesResponseModel imingChanllengesResponseModel) throws FileNotFoundException, IOException{
		showLog("endGetQuestionData setTimingChanllengesModelQuestion");
		dataFile.delete();
		if(dataFile!=null && !dataFile.exists()){
			showLog("endGetQuestionData setTimingChanllengesModelQuestion dataFile exitsts");
			FileOutputStream fileOut = new FileOutputStream(dataFile);
			try {
				ObjectOutputStream objOut = new ObjectOutputStream(fileOut);
				showLog("endGetQuestionData start writeObject");
				objOut.writeObject(imingChanllengesResponseModel);
				objOut.flush();
				objOut.close();
			} finally {
				fileOut.close();
			}
            showLog("endGetQuestionData writeObject success");
		}else{
			showLog("endGetQuestionData setTimingChanllengesModelQuestion dataFile not exitsts");
		}
	}
	/**
	 * 从网络上获取现在的数据
	 */
	public synchronized void startGetQuestionData(){
		showLog("startGetQuestionData");
		// At most one question request runs at a time. A call made while one is in flight does
		// nothing until endGetQuestionData clears the handle.
		if(timingChanllengesRequestHandle==null){
			String date="";
			// Loads the set from the file if memory holds none. The date parameter is then the
			// cached begin time, or an empty string when no cache can be read.
			getTimingChanllengesResponseModel();
			if(timingChanllengesResponseModel!=null){
				showLog("startGetQuestionData date is "+timingChanllengesResponseModel.getTimeBegin());
				date=timingChanllengesResponseModel.getTimeBegin();
			}
			requestParams=new RequestParams();
			requestParams.add(HttpRequestConfig.TimingChanllenges.paramDate, date);
			timingChanllengesRequestHandle=asyncHttpClient.get(HttpPath.getInterfaceUrl(HttpPath.TimingChanllenges), requestParams, timingChanllengesResponseHandlerp);
			// The rule-view request is sent only together with a new question request, and only
			// when no earlier rule-view request is still pending.
			if(tCRuleViewRequestHandle==null){
				tCRuleViewRequestHandle=asyncHttpClient.get(HttpPath.getInterfaceUrl(HttpPath.TCRuleView),tCRuleViewResponseHandler);
				showLog("startGetQuestionData start request "+HttpPath.getInterfaceUrl(HttpPath.TimingChanllenges)+" "+requestParams.toString());
			}
		}else{
			showLog("startGetQuestionData already excute");
		}
		
	}
	
	/**
	 * Validates the rule-view response and hands it to endGetTCRuleView. Any rejected or failed
	 * response leaves the previously stored rule model in place.
	 */
	private class TCRuleViewResponseHandler extends BaseJsonHttpResponseHandler<TCRuleViewResponseModel>{

		@Override
		public void onFailure(int httpcoide, Header[] heads, Throwable error,String responseStr,
				TCRuleViewResponseModel responseObj) {
			showLog("TCRuleViewResponseHandler onFailure httpcode "+httpcoide);
			endGetTCRuleView(false, null, error);
		}

		@Override
		public void onSuccess(int httpcoide, Header[] heads, String responseStr,
				TCRuleViewResponseModel responseObj) {
			if(responseObj!=null){
				showLog("TimingChanllengesResponseHandler onSuccess Rescode is"+responseObj.getRescode()+" httpcode "+httpcoide+" date "+responseObj.getTCRuleView_Img()+" "+responseObj.getTCRuleView_msg());
			}else{
				showLog("TimingChanllengesResponseHandler onSuccess modle is null httpcode "+httpcoide);
			}
			// Counts as a success only with rescode 0 and a non-empty image and message. Anything
			// else, including a null parse result, is reported as a failure with no error.
			if(responseObj!=null && responseObj.getRescode()==0 && !TextUtils.isEmpty(responseObj.getTCRuleView_Img()) && !TextUtils.isEmpty(responseObj.getTCRuleView_msg())){
				endGetTCRuleView(true, responseObj, null);
			}else{
				endGetTCRuleView(false, null, null);
			}
		}

		@Override
		protected TCRuleViewResponseModel parseResponse(String rawJsonData, boolean isFailure)
				throws Throwable {
			// The isFailure flag is ignored, so error bodies are parsed the same way. Only the
			// first JSON value in the body is used.
			TCRuleViewResponseModel tCRuleViewResponseModel = new ObjectMapper()
					.readValues(new JsonFactory().createParser(rawJsonData),
							TCRuleViewResponseModel.class).next();
			return tCRuleViewResponseModel;
		}
		
		
	}
	
	/**
	 * Turns the question response into a call to endGetQuestionData and forwards the request's
	 * start and finish to the listener.
	 */
	private class TimingChanllengesResponseHandler extends BaseJsonHttpResponseHandler<TimingChanllengesResponseModel>{
		@Override
		public void onFailure(int httpcoide, Header[] heads, Throwable error,String responseStr,
				TimingChanllengesResponseModel responseObj) {
			showLog("TimingChanllengesResponseHandler onFailure httpcode "+httpcoide);
			endGetQuestionData(false, null, error);
		}

		@Override
		public void onSuccess(int httpcoide, Header[] heads, String responseStr,
				TimingChanllengesResponseModel responseObj) {
			if(responseObj!=null){
				showLog("TimingChanllengesResponseHandler onSuccess Rescode is"+responseObj.getRescode()+" httpcode "+httpcoide+" date "+responseObj.getTimeBegin()+" "+responseObj.getTimeFinish());
			}else{
				showLog("TimingChanllengesResponseHandler onSuccess modle is null httpcode "+httpcoide);
			}
			// Same rule as the rule-view handler: rescode 0 plus non-empty begin and finish times.
			// A valid response with an empty question list still passes this check.
			if(responseObj!=null && responseObj.getRescode()==0 && !TextUtils.isEmpty(responseObj.getTimeBegin()) && !TextUtils.isEmpty(responseObj.getTimeFinish())){
				endGetQuestionData(true, responseObj, null);
			}else{
				endGetQuestionData(false, null, null);
			}
		}

		@Override
		protected TimingChanllengesResponseModel parseResponse(String rawJsonData, boolean isFailure)
				throws Throwable {
			TimingChanllengesResponseModel  timingChanllengesResponseModel = new ObjectMapper()
					.readValues(new JsonFactory().createParser(rawJsonData),
							TimingChanllengesResponseModel.class).next();
			return timingChanllengesResponseModel;
		}
		@Override
		public void onFinish() {
			showLog("TimingChanllengesResponseHandler onFinish");
			// The listener is read when this runs. endGetQuestionData nulls the field, so this
			// sees whatever listener is set at that moment.
			if(timingChanllengesRequestLisntener!=null){
				showLog("TimingChanllengesResponseHandler onFinish timingChanllengesRequestLisntener.onFinish");
				timingChanllengesRequestLisntener.onFinish();
			}else{
				showLog("TimingChanllengesResponseHandler onFinish timingChanllengesRequestLisntener is null");
			}
			super.onFinish();
		}
		@Override
		public void onStart() {
			showLog("TimingChanllengesResponseHandler onStart");
			if(timingChanllengesRequestLisntener!=null){
				showLog("TimingChanllengesResponseHandler onStart timingChanllengesRequestLisntener.onStart");
				timingChanllengesRequestLisntener.onStart();
			}else{
				showLog("TimingChanllengesResponseHandler onStart timingChanllengesRequestLisntener is null");
			}
			super.onStart();
		}
		
		
	}
	/**
	 * 请求结束
	 * @param doSuccess
	 * @param timingChanllengesModel
	 * @param error
	 */
	public void endGetQuestionData(boolean doSuccess,TimingChanllengesResponseModel timingChanllengesModel,Throwable error){
		showLog("endGetQuestionData");
		String errMsg=null;
		// Repeats the handler's checks so that direct callers get the same validation.
		if(!doSuccess || timingChanllengesModel==null || TextUtils.isEmpty(timingChanllengesModel.getTimeBegin()) || TextUtils.isEmpty(timingChanllengesModel.getTimeFinish())){
			showLog("endGetQuestionData failed");
			if(error!=null){
				errMsg=error.getMessage();
			}
			// The message is a fixed prefix plus the exception's message, or a fixed fallback
			// text. For example, a rejected rescode arrives with a null error and yields the
			// prefix and the fallback.
			errMsg="获取失败: "+(TextUtils.isEmpty(errMsg)?"未知错误":errMsg);
			if(timingChanllengesRequestLisntener!=null){
				timingChanllengesRequestLisntener.onEnd(false, null, errMsg);
			}
		}else{
			showLog("endGetQuestionData isSuccess");
			showLog("endGetQuestionData date "+timingChanllengesModel.getTimeBegin()+" "+timingChanllengesModel.getTimeFinish());
			//先清除
			if(timingChanllengesResponseModel!=null && timingChanllengesResponseModel.getGuessModelList()!=null && timingChanllengesResponseModel.getGuessModelList().size()>0){
				timingChanllengesResponseModel.getGuessModelList().clear();
			}
			showLog("endGetQuestionData list size "+timingChanllengesModel.getGuessModelList().size());
			//设置网络下载好的数据，防止添加到文件失败
			setTimingChanllengesResponseModel(timingChanllengesModel);
			//下载成功设置数据
			try {
				setTimingChanllengesModelDataToFile(timingChanllengesModel);
			} catch (Exception e) {
				showLog("endGetQuestionData setTimingChanllengesModelQuestion failed");
				e.printStackTrace();
			}
			if(timingChanllengesRequestLisntener!=null){
				showLog("timingChanllengesRequestLisntener timingChanllengesRequestLisntener.onEnd");
				// The model passes through the file checks of getTimingChanllengesResponseModel.
				// If the cache file does not exist at this point, that call nulls the in-memory
				// set and onEnd receives null.
				timingChanllengesRequestLisntener.onEnd(true, getTimingChanllengesResponseModel(), null);
			}else{
				showLog("timingChanllengesRequestLisntener is null");
			}
		}
		// Runs after both outcomes. The listener is single-use and must be set again before the
		// next request, and clearing the handle allows a new startGetQuestionData.
		timingChanllengesRequestLisntener=null;
		timingChanllengesRequestHandle=null;
	}
	
	/**
	 * 请求结束
	 * @param doSuccess
	 * @param tCRuleViewResponseModel
	 * @param error
	 */
	public void endGetTCRuleView(boolean doSuccess,TCRuleViewResponseModel tCRuleViewResponseModel,Throwable error){
		// A failure keeps the earlier rule model. The handle is always cleared, so the next
		// startGetQuestionData can ask again.
		if(doSuccess){
			this.tCRuleViewResponseModel=tCRuleViewResponseModel;
		}
		tCRuleViewRequestHandle=null;
	}
	public TimingChanllengesRequestLisntener getTimingChanllengesRequestLisntener() {
		return timingChanllengesRequestLisntener;
	}
	public void setTimingChanllengesRequestLisntener(
			TimingChanllengesRequestLisntener timingChanllengesRequestLisntener) {
		this.timingChanllengesRequestLisntener = timingChanllengesRequestLisntener;
	}

	/**
	 * The checks run in order: no file gives null even if memory holds data; a set in memory with
	 * at least one question is reused; otherwise the file is read. Any read or deserialization
	 * error resets the set to null.
	 */
	public TimingChanllengesResponseModel getTimingChanllengesResponseModel() {
		showLog("getTimingChanllengesResponseModel");
		if(dataFile==null){
			showLog("getTimingChanllengesResponseModel dataFile is null  ");
			timingChanllengesResponseModel=null;
		}else if(!dataFile.exists()){
			showLog("getTimingChanllengesResponseModel dataFile not exists ");
			timingChanllengesResponseModel=null;
		}else if(timingChanllengesResponseModel!=null && timingChanllengesResponseModel.getGuessModelList()!=null && timingChanllengesResponseModel.getGuessModelList().size()>=1){
			
		}else{
			if(timingChanllengesResponseModel==null){
				showLog("getTimingChanllengesResponseModel berfor peftimingChanllengesResponseModel == null");
			}else if(timingChanllengesResponseModel.getGuessModelList()==null){
				showLog("getTimingChanllengesResponseModel berfor timingChanllengesResponseModel.getGuessModelList()== null");
			}else{
				showLog("getTimingChanllengesResponseModel berfor  date"+timingChanllengesResponseModel.getTimeBegin()+" "+timingChanllengesResponseModel.getTimeFinish()+" size "+timingChanllengesResponseModel.getGuessModelList().size());
			}
			try {
				timingChanllengesResponseModel=getTimingChanllengesModelDataFromFile();
				if(timingChanllengesResponseModel==null){
					showLog("getTimingChanllengesResponseModel after peftimingChanllengesResponseModel == null");
				}else if(timingChanllengesResponseModel.getGuessModelList()==null){
					showLog("getTimingChanllengesResponseModel after timingChanllengesResponseModel.getGuessModelList()== null");
				}else{
					showLog("getTimingChanllengesResponseModel after  date"+timingChanllengesResponseModel.getTimeBegin()+" "+timingChanllengesResponseModel.getTimeFinish()+" size "+timingChanllengesResponseModel.getGuessModelList().size());
				}
			} catch (Exception  e) {
				timingChanllengesResponseModel=null;
				showLog("getTimingChanllengesResponseModel failed set timingChanllengesResponseModel=null");
				e.printStackTrace();
			}
			
		}
		return timingChanllengesResponseModel;
	}
	/**
	 * A null model or a model with a null list is ignored, and the previous set stays in place.
	 */
	private void setTimingChanllengesResponseModel(TimingChanllengesResponseModel timingChanllengesResponseModel) {
		showLog("setTimingChanllengesResponseModel");
		if(timingChanllengesResponseModel==null){
			showLog("setTimingChanllengesResponseModel is null");
		}else if(timingChanllengesResponseModel.getGuessModelList()==null){
			showLog("setTimingChanllengesResponseModel.getGuessModelList() is null");
		}else{
			this.timingChanllengesResponseModel = timingChanllengesResponseModel;
			showLog("setTimingChanllengesResponseModel timingChanllengesResponseModel.date "+timingChanllengesResponseModel.getTimeBegin()+" "+timingChanllengesResponseModel.getTimeFinish()+" timingChanllengesResponseModel list size "+timingChanllengesResponseModel.getGuessModelList().size());
		}
	}
	/**
	 * Uses only the in-memory set and never reads the file. Before the set has been loaded, the
	 * result is gameData_null.
	 */
	public synchronized TimeAndGameStatus getTimeAndGameStatus() {
		timeAndGameStatus=TimeAndGameStatus.gameData_null;
		if(nowDateTime.length()>0){
			nowDateTime.delete(0, nowDateTime.length());
		}
		nowDateTime.append(getNowDateString());
		if(timingChanllengesRequestHandle!=null){//获取数据中
			timeAndGameStatus = TimeAndGameStatus.gamedata_downloading;
		}else{//空闲时候判断
			if(timingChanllengesResponseModel==null){//若没有数据
				timeAndGameStatus = TimeAndGameStatus.gameData_null;
			}else{//有数据
				// Missing begin or finish times are treated as an expired challenge.
				if(TextUtils.isEmpty(timingChanllengesResponseModel.getTimeBegin()) || TextUtils.isEmpty(timingChanllengesResponseModel.getTimeFinish())){//有数据，但是数据的日期错误
					timeAndGameStatus = TimeAndGameStatus.time_after;
				}else{//有数据正常数据
					//是否过期了
					if(timingChanllengesResponseModel.getTimeBegin().compareTo(nowDateTime.toString())>0){
						timeAndGameStatus = TimeAndGameStatus.time_before;
					}else if(timingChanllengesResponseModel.getTimeFinish().compareTo(nowDateTime.toString())<0){
						timeAndGameStatus = TimeAndGameStatus.time_after;
					}else{
						// has_played is reached only inside the window and only when the saved
						// play date equals this set's begin time exactly.
						if(timingChanllengesResponseModel.getTimeBegin().equals(getLastPlayDate())){
							timeAndGameStatus = TimeAndGameStatus.has_played;
						}else{
							if(timingChanllengesResponseModel.getTimeBegin().compareTo(nowDateTime.toString())<=0 && timingChanllengesResponseModel.getTimeFinish().compareTo(nowDateTime.toString())>=0){
								timeAndGameStatus = TimeAndGameStatus.time_now;
							}else{
								timeAndGameStatus = TimeAndGameStatus.time_after;
							}
						}
					}
				}
			}
		}
		return timeAndGameStatus;
	}
	/**
	 * Formats the device's local time in the same pattern as the server timestamps.
	 */
	private String getNowDateString(){
		calendar=Calendar.getInstance();
		return sdf.format(calendar.getTime());
	}
	public boolean hasSetRemind(){
		// Dereferences the in-memory set, so the set must be non-null. The result is true only
		// when the stored reminder date equals the current set's begin time.
		return defaultSharedPreferences.getString(DefaultSharedPreferenceConfig.TIMING_CHANLLENGES_MODEL_REMINDED_DATE, "").equals(timingChanllengesResponseModel.getTimeBegin());
	}
	private String getLastPlayDate(){
		// Returns an empty string when no play date has been stored.
		return defaultSharedPreferences.getString(DefaultSharedPreferenceConfig.TIMING_CHANLLENGES_MODEL_PLAY_DATE_KEY, "");
	}
	/**
	 * getTimeAndGameStatus reports has_played only when the value saved here equals the current
	 * set's begin time.
	 */
	public void setLastPlayDate(String playDate){
		editor.putString(DefaultSharedPreferenceConfig.TIMING_CHANLLENGES_MODEL_PLAY_DATE_KEY, playDate);
		editor.commit();
	}
	
	public void setRemind(){
		showLog("setTimingChanllengesResponseModel setRemind date: "+timingChanllengesResponseModel.getTimeBegin()+" "+timingChanllengesResponseModel.getTimeFinish());
		// The reminder date is committed before the alarm is scheduled, so hasSetRemind returns
		// true even if parsing or scheduling then fails.
		editor.putString(DefaultSharedPreferenceConfig.TIMING_CHANLLENGES_MODEL_REMINDED_DATE,timingChanllengesResponseModel.getTimeBegin());
		editor.commit();
		try {
			// Parses begin with the shared pattern into epoch milliseconds. A malformed value
			// throws and is caught below, so no alarm is set.
			long stringTimeMillis=sdf.parse(timingChanllengesResponseModel.getTimeBegin()).getTime();
			
			showLog("setTimingChanllengesResponseModel setRemind stringTimeMillis: "+stringTimeMillis);
			Intent bcIntent=new Intent();
			bcIntent.setClass(shiCiApplication, TimingChanllengesModelBroadcastReceiver.class);
			Bundle bundle=new Bundle();
			bundle.putString(TimingChanllengesModelBroadcastReceiver.intentKeyTitle, "中华好诗词");
			bundle.putString(TimingChanllengesModelBroadcastReceiver.intentKeyContent, "互动挑战已开始，点击参与");
			bcIntent.putExtras(bundle);
			// Request code 0 with the same receiver component and FLAG_UPDATE_CURRENT, so a
			// repeated call replaces the earlier pending alarm and its extras.
			PendingIntent pIntent=PendingIntent.getBroadcast(shiCiApplication, 0, bcIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager aManager=(AlarmManager)shiCiApplication.getSystemService(shiCiApplication.ALARM_SERVICE);
			// RTC_WAKEUP fires at that wall-clock time and wakes the device. A time already in the
			// past fires right away.
			aManager.set(AlarmManager.RTC_WAKEUP, stringTimeMillis, pIntent);
		} catch (Exception e) {
			e.printStackTrace();
			showLog("setTimingChanllengesResponseModel setRemind stringTimeMillis failed");
		}
	}
	/**
	 * 关卡
	 * @param level
	 * @return
	 */
	public GuessResponseModel getQuestionByLevel(int level){
		// Levels start at 1. With 10 questions per level, level 2 gives questionNum 20 and
		// quesionStart 10, and copies indices 10 to 19.
		int questionNum=level*GameConfig.ONE_LEVEL_QUESTION_NUM;
		int quesionStart=questionNum-GameConfig.ONE_LEVEL_QUESTION_NUM;
		GuessResponseModel guessResponseModel=new GuessResponseModel();
		// A new list that shares the question objects of the cached set. Later changes to the
		// cache's list do not affect it.
		guessResponseModel.setGuessModelList(new ArrayList<>());
		// Returns null when there is no set, the list is empty, or the level needs more questions
		// than the set holds.
		if(timingChanllengesResponseModel!=null && timingChanllengesResponseModel.getGuessModelList()!=null && timingChanllengesResponseModel.getGuessModelList().size()>0 && questionNum<=timingChanllengesResponseModel.getGuessModelList().size()){
			// Catches level 0 or a negative level. These pass the size check because questionNum
			// is not positive, and are rejected here.
			if(questionNum<GameConfig.ONE_LEVEL_QUESTION_NUM){
				guessResponseModel=null;
				return guessResponseModel;
			}
			for(int i=quesionStart;i<questionNum;i++){
				guessResponseModel.getGuessModelList().add(timingChanllengesResponseModel.getGuessModelList().get(i));
			}
		}else{
			guessResponseModel=null;
		}
		return guessResponseModel;
	}
	/**
	 * Null until a rule-view request succeeds or the setter is called.
	 */
	public TCRuleViewResponseModel gettCRuleViewResponseModel() {
		return tCRuleViewResponseModel;
	}
	public void settCRuleViewResponseModel(
			TCRuleViewResponseModel tCRuleViewResponseModel) {
		this.tCRuleViewResponseModel = tCRuleViewResponseModel;
	}
}
