/*
 * Runs one round of a poem-completion quiz. A question set for the saved level is fetched over
 * HTTP, each question's text is laid out as single characters, and the player fills answer slots
 * by tapping candidate characters in a grid while a 30-second countdown runs. The Handler mHandler
 * receives the fetch result (what 200 or 201) and also drives the countdown Runnable, so every
 * tick, render and dialog runs on the main thread. The fields questionsize, rightAnswerslength,
 * gue and the seven slot TextViews must agree with each other: rendering sets the slot count,
 * onItemClick and hint fill slots, and a full set of slots leads to rightDialog, wrongDialog,
 * finishQuestion or NextQuestion2. Gold, stage and question progress persist under Preference keys
 * such as result, level, sp, Money and finishnum, and leaving returns finishnum*10+questionsize to
 * the caller.
 */
package com.talbenex.poetry.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shici.adapter.GameAdapter;
import com.example.shici.adapter.QuestionAdapter;
import com.example.shici.model.Guess;
import com.example.shici.model.HttpPath;
import com.example.shici.net.getDateThread;
import com.example.shici.utils.CommonUtil;
import com.example.shici.utils.LoadDialogDao;
import com.example.shici.utils.Preference;
import com.example.shici.utils.ShowShare;
import com.umeng.analytics.MobclickAgent;
import com.talbenex.poetry.R;

//游戏具体过程
public class StartGame extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Share icon that the share handlers make visible only for the duration of a showShare call
	 * and hide again right after.
	 */
	private ImageView caishici_activity_layout_iv_buttom_zhhsc_icon;

	/**
	 * Count of completed stages. It is combined with questionsize as finishnum*10+questionsize to
	 * give one progress number; for example, 2 finished stages at question index 4 gives 24.
	 */
	int finishnum;

	String guessmessage;
	int nums = 0;
	TextView questionnum;
	GridView grid, question;
	TextView rightAnswer1, rightAnswer2, rightAnswer3, rightAnswer4,
			rightAnswer5, rightAnswer6, rightAnswer7;
	HttpPath hp = new HttpPath();
	String time;
	int i;
	TextView gold;
	Guess gue;
	/**
	 * Zero-based index of the current question within the loaded set, not a size. It stays in 0..9
	 * while a stage is played, and every lookup into gue.guess uses it.
	 */
	int questionsize;
	TextView counter;
	Button hint, share;
	ImageView fanhui;
	/**
	 * Kept in a field so that overtimedia can close the hint dialog when the countdown runs out
	 * while the dialog is open.
	 */
	Dialog dlg;// 对话框
	Button help;// 找人帮忙
	Button no_help;
	Button tiaoguo;// 跳过此题
	TextView title, next, share_sina, finishshare;// 过关标题
	TextView apply, noapply;// 报名
	TextView nextquestion;// 下一题
	Button cwquestion;// 再答
	/**
	 * Number of answer slots in play for the current question, copied from rightAnswers.length
	 * before each render. PanDuan, onItemClick and hint all branch on it, and only the values 2
	 * through 7 have branches.
	 */
	int rightAnswerslength;
	String Downloadurl;
	Dialog finishdialog, wrongdlg, rightdlg;
	/**
	 * Scratch value reused by the stage-advance code. NextQuestion2 first uses it as the reward
	 * multiplier, then overwrites it with (questionsize+1)/10+spCount to derive the next level.
	 */
	int stage;// 用于判断关卡
	/**
	 * Stage counter persisted under the key "sp". It defaults to 1 and is incremented once for
	 * each completed stage, and it feeds the next-level formula in NextQuestion and NextQuestion2.
	 */
	int spCount;
	/**
	 * Size of the fetched question list. Zero means the server returned no questions, and then
	 * nothing is rendered.
	 */
	int guessCount;// 保存题库的长度
	/**
	 * Set to 1 by hiti and never reset in this class. From then on, every timeout makes
	 * overtimedia dismiss dlg; dismissing a dialog that is already closed has no effect.
	 */
	int hintUsed;// 标志是否打开过提示对话框
	/**
	 * Ten rank titles. finishQuestion indexes them with titleIndex-1, so completing stage 1 awards
	 * the first entry and stage 10 the last.
	 */
	String[] name = { "书童", "童生", "秀才", "贡士", "进士", "状元", "翰林", "侍郎", "尚书",
			"大学士" };// 每一关的名称
	/**
	 * Number of the stage just completed, computed in finishQuestion from the stored finishnum
	 * plus one. The share listener reads it later, so it must stay a field.
	 */
	int titleIndex;// 第几关

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caishici);
		// 判断网络,等待请求数据
		LoadDialogDao dial = new LoadDialogDao(this, "正在请求数据...");
		// 如果result不为空，则表明已经玩过游戏了
		String resultText = Preference.GetPreference(getApplicationContext(),
				"result");
		// An empty "result" means a fresh start at question index 0. Otherwise only the last digit
		// survives: a stored "23" gives questionsize 3, so play resumes at the fourth question of
		// the fetched set. A non-numeric value would make parseInt throw.
		if (!"".equals(resultText)) {
			// 到达上一组题的第几道题了，从缓存中取出并将值赋予给题目长度，由此继续执行
			// 进行取模的原因是，每组题目仅有10道题，当你到达11道题时相当于到了下一组题目的第1题
			questionsize = Integer.parseInt(resultText) % 10;

		}
		// init runs before the request is started. The 200 handler writes to questionnum, question
		// and grid, so these views must already be looked up when the fetched data arrives. init
		// also starts the countdown, so the timer is already running while the data loads.
		init();
		String level = Preference.GetPreference(getApplicationContext(),
				"level");
		// Both branches send the same request shape. The only difference is that a missing level
		// is replaced by "1", so a first run fetches the level-1 set.
		if ("".equals(level)) {
			level = "1";
			String parm = "level=" + level;
			String path = "http://poetry-game.example/interface/" + "Guess.php"
					+ "?" + parm;
			// The thread reports back through mHandler using the codes given here: 200 carries the
			// JSON under the "result" key and 201 signals failure. dial is the loading dialog
			// shown while the request runs.
			getDateThread getThread = new getDateThread(StartGame.this,
					mHandler, dial, 200, 201);
			getThread.thread(path);
		} else {
			String parm = "level=" + level;
			String path = "http://poetry-game.example/interface/" + "Guess.php"
					+ "?" + parm;
			getDateThread getThread = new getDateThread(StartGame.this,
					mHandler, dial, 200, 201);
			getThread.thread(path);
		}
	}

	// 初始化相关控件

	public void init() {
		// A missing "sp" starts at 1. With that start, completing the first stage makes spCount 2,
		// and the next-level formula then yields level 2.
		String spValue = Preference.GetPreference(getApplicationContext(), "sp");
		if ("".equals(spValue)) {
			spCount = 1;
		} else {
			spCount = Integer.parseInt(spValue);
		}
		Downloadurl = Preference.GetPreference(getApplicationContext(),
				"downloadPath");
		grid = (GridView) findViewById(R.id.grid);
		// A transparent selector removes the default highlight that a GridView draws on a pressed
		// cell.
		grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gold = (TextView) findViewById(R.id.gold);
		questionnum = (TextView) findViewById(R.id.num);
		question = (GridView) findViewById(R.id.question);
		question.setSelector(new ColorDrawable(Color.TRANSPARENT));
		title = (TextView) findViewById(R.id.title);
		counter = (TextView) findViewById(R.id.counter);
		counter.setText("30s");
		counter.setTextColor(getResources().getColor(R.color.white));
		// threads only builds the Runnable and does not schedule it. The postDelayed below starts
		// the first tick one second later, and threads has to run first so that runable is not
		// null when it is posted.
		threads();
		mHandler.postDelayed(runable, 1000);// 开始计时
		rightAnswer1 = (TextView) findViewById(R.id.rightAnswer1);
		rightAnswer2 = (TextView) findViewById(R.id.rightAnswer2);
		rightAnswer3 = (TextView) findViewById(R.id.rightAnswer3);
		rightAnswer4 = (TextView) findViewById(R.id.rightAnswer4);
		rightAnswer5 = (TextView) findViewById(R.id.rightAnswer5);
		rightAnswer6 = (TextView) findViewById(R.id.rightAnswer6);
		rightAnswer7 = (TextView) findViewById(R.id.rightAnswer7);
		hint = (Button) findViewById(R.id.hint);
		share = (Button) findViewById(R.id.share);
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(this);
		hint.setOnClickListener(this);
		share.setOnClickListener(this);
		rightAnswer1.setOnClickListener(this);
		rightAnswer2.setOnClickListener(this);
		rightAnswer3.setOnClickListener(this);
		rightAnswer4.setOnClickListener(this);
		rightAnswer5.setOnClickListener(this);
		rightAnswer6.setOnClickListener(this);
		rightAnswer7.setOnClickListener(this);
		grid.setOnItemClickListener(this);
		// 读取金币数，如果为空则赋值为0
		String money = Preference.GetPreference(getApplicationContext(), "Money");
		if ("".equals(money)) {
			gold.setText("0");
		} else {
			gold.setText(money);
		}
		// 读取已过关数，如果为空则显示第1关
		String tit = Preference.GetPreference(getApplicationContext(),
				"finishnum");
		if ("".equals(tit)) {
			title.setText("第1关");
		} else {
			// The title shows the next stage to play: a stored finishnum of "2" displays stage 3.
			int titleNumber = Integer.parseInt(tit) + 1;
			title.setText("第" + titleNumber + "关");
		}
		// 分享时显示的图标
		caishici_activity_layout_iv_buttom_zhhsc_icon = (ImageView) findViewById(R.id.caishici_activity_layout_iv_buttom_zhhsc_icon);
		// Hidden until a share is started, so the icon appears only while the share sheet is being
		// opened.
		caishici_activity_layout_iv_buttom_zhhsc_icon.setVisibility(View.INVISIBLE);
	}

	// 计时倒数

	int startTime = 30;

	/**
	 * Replaces runable with a new Runnable that counts down once per second. Each run subtracts
	 * one and redraws the label: starting from 30, the 20th tick shows "10s" and turns red, and
	 * the 30th tick reaches 0 and ends the countdown. Callers must schedule the new runable
	 * themselves.
	 */
	public void threads() {
		runable = new Runnable() {
			public void run() {
				startTime--;
				counter.setTextColor(getResources().getColor(R.color.white));
				counter.setText(startTime + "s");
				// From 10 down to 1 the label is red; 0 or below falls through to the timeout
				// branch.
				if (startTime <= 10 && startTime != 0) {
					counter.setTextColor(getResources().getColor(R.color.red));
					counter.setText(startTime + "s");
				} else if (startTime <= 0) {
					// 时间到
					counter.setTextColor(getResources().getColor(R.color.red));
					// The Runnable is not posted again, so the countdown stays stopped until a
					// dialog button or the next question restarts it.
					mHandler.removeCallbacks(this);
					// 弹出超时对话框
					overtimedia(dlg);
					counter.setText("0s");
					return;
				}
				// Posting itself again keeps the countdown going at one tick per second until it
				// reaches zero or a caller removes the callback.
				mHandler.postDelayed(this, 1000);
			}

		};
	}

	/**
	 * The countdown Runnable currently in use. removeCallbacks(runable) stops only the instance
	 * stored here, because threads replaces it.
	 */
	Runnable runable;

	/**
	 * Created as a field initializer, so it exists before onCreate and init can post the timer on
	 * it. Network replies and countdown ticks both pass through its queue on the thread that
	 * created it.
	 */
	Handler mHandler = new Handler() {
		@Override
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				// 获取数据
				String result = msg.getData().getString("result").toString();
				// The JSON is parsed with the shared Gson instance into a Guess, whose guess list
				// holds the questions of this level in order.
				gue = CommonUtil.gson.fromJson(result, Guess.class);
				guessCount = gue.guess.size();
				// An empty list is treated as a network problem: the toast is shown and no
				// question is drawn, although the countdown started in init keeps running.
				if (guessCount == 0) {
					Toast.makeText(getApplicationContext(), "网络异常,请稍后再试",
							Toast.LENGTH_LONG).show();
				} else {
					// questionsize may be non-zero here, because onCreate restores it from
					// "result" or NextQuestion resets it to 0 before the fetch.
					rightAnswerslength = gue.guess.get(questionsize).rightAnswers.length;
					// Both branches produce the same label at index 0, because questionsize+1
					// equals 1.
					if (questionsize == 0) {
						questionnum.setText("第1题");
					} else {
						questionnum.setText("第" + (questionsize + 1) + "题");
					}
					PanDuan();
					// Spaces are stripped so that each remaining character gets exactly one cell;
					// a question "ab c" becomes the three cells a, b and c.
					String result2 = gue.guess.get(questionsize).question
							.toString().trim().replaceAll(" ", "");
					char[] chars = result2.toCharArray();
					QuestionAdapter qa = new QuestionAdapter(
							getApplicationContext(), chars);
					question.setAdapter(qa);
					// fullAnswers holds the candidate characters. A cell's grid position equals
					// its index in this array, and onItemClick relies on that to read the tapped
					// character.
					String[] str = gue.guess.get(questionsize).fullAnswers;
					GameAdapter ga = new GameAdapter(getApplicationContext(),
							str);
					grid.setAdapter(ga);

				}
				break;
			// 201 is the failure code passed to getDateThread; only a toast is shown and the
			// screen keeps its previous question, if any.
			case 201:
				// 网络异常
				Toast.makeText(getApplicationContext(), "网络异常",
						Toast.LENGTH_LONG).show();
				break;

			}

		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhui:
			// The countdown is stopped first so that no timeout dialog can appear while the
			// activity is finishing.
			mHandler.removeCallbacks(runable);
			String str = Preference.GetPreference(getApplicationContext(),
					"finishnum");
			// finishnum is reloaded from storage here, so the returned value reflects the saved
			// stage count, with 0 when nothing is stored.
			if ("".equals(str)) {
				finishnum = 0;
			} else {
				finishnum = Integer.parseInt(str);
			}
			Preference.SetPreference(getApplicationContext(), "guanshu", ""
					+ finishnum);
			Intent intent2 = new Intent();
			// The caller receives the progress as a string, for example "24" for 2 finished stages
			// at index 4. This is the same tens-and-units shape from which onCreate takes modulo
			// 10 of "result".
			intent2.putExtra("get", "" + (finishnum * 10 + questionsize));
			// Result code 0 is used for every exit in this class, so the caller tells outcomes
			// apart only by the "get" extra.
			setResult(0, intent2);
			finish();
			break;
		case R.id.hint:
			// 提示
			hiti();

			break;
		case R.id.share:
			// 分享
			String text = "#中华好诗词#这题怎么答？？想不起来了[汗] …..（每天学诗词、品美图，点此下载"
					+ Downloadurl + "）";
			ShowShare show = new ShowShare(StartGame.this);
			// The icon is visible only while showShare is called, so that it can appear in
			// whatever is captured for sharing.
			caishici_activity_layout_iv_buttom_zhhsc_icon
					.setVisibility(View.VISIBLE);
			show.showShare(false, null, true, text, null);
			caishici_activity_layout_iv_buttom_zhhsc_icon
					.setVisibility(View.INVISIBLE);
			break;
		// Clearing a slot does not re-check the answer. Because the cleared slot is now the only
		// empty one, the next character placed by onItemClick lands there and triggers the full
		// comparison. The same pattern repeats for all seven slots.
		case R.id.rightAnswer1:
			// 判断答案是否为空，如果不为空则清空该答案，并在gridview中重新显示对应的字
			if (!"".equals(rightAnswer1.getText())) {
				rightAnswer1.setText("");
				// The tag is the grid cell that onItemClick hid when this character was placed;
				// showing it offers the character again. A hinted character hid no cell.
				View view = (View) v.getTag();
				if (view != null) view.setVisibility(View.VISIBLE);

			}
			break;
		case R.id.rightAnswer2:
			if (!"".equals(rightAnswer2.getText())) {
				rightAnswer2.setText("");
				View view = (View) v.getTag();
				if (view != null) view.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.rightAnswer3:
			if (!"".equals(rightAnswer3.getText())) {
				rightAnswer3.setText("");
				View view = (View) v.getTag();
				if (view != null) view.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.rightAnswer4:
			if (!"".equals(rightAnswer4.getText())) {
				rightAnswer4.setText("");
				View view = (View) v.getTag();
				if (view != null) view.setVisibility(View.VISIBLE);

			}

			break;
		case R.id.rightAnswer5:
			if (!"".equals(rightAnswer5.getText())) {
				rightAnswer5.setText("");
				View view = (View) v.getTag();
				if (view != null) view.setVisibility(View.VISIBLE);

			}

			break;
		case R.id.rightAnswer6:
			if (!"".equals(rightAnswer6.getText())) {
				rightAnswer6.setText("");
				View view = (View) v.getTag();
				if (view != null) view.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.rightAnswer7:
			if (!"".equals(rightAnswer7.getText())) {
				rightAnswer7.setText("");
				View view = (View) v.getTag();
				if (view != null) view.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	// 点击提示后弹出的对话框

	public void hiti() {
		// 标记提示对话框已打开，超时时需要关闭
		hintUsed = 1;
		// A new dialog is created on every tap and replaces dlg. The countdown keeps running while
		// it is open, which is why overtimedia may have to close it.
		dlg = new Dialog(this);
		dlg.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dlg.setContentView(R.layout.dialog_layout_game_prompt);
		// Touching outside does not close it, so the player has to pick one of the three buttons.
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		help = (Button) dlg.findViewById(R.id.bt_dialog_0);
		tiaoguo = (Button) dlg.findViewById(R.id.bt_dialog_1);
		no_help = (Button) dlg.findViewById(R.id.bt_dialog_2);
		help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The balance is read back from the gold label rather than from storage, so the
				// label and the "Money" key are kept in step by writing both.
				int num = Integer.parseInt(gold.getText().toString());
				// A balance above 9 means at least 10, so exactly 10 gold is accepted and leaves
				// 0.
				if (num > 9) {
					gold.setText((num - 10) + "");
					Preference.SetPreference(getApplicationContext(), "Money",
							(num - 10) + "");
					// The dialog is closed before hint runs, because hint may open rightDialog or
					// wrongDialog, or start the stage advance.
					dlg.dismiss();
					// 将正确答案放进slot中
					hint();
				} else {
					Toast.makeText(getApplicationContext(), "金币不足",
							Toast.LENGTH_LONG).show();
				}

			}
		});
		tiaoguo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The countdown is stopped before the balance check. On success NextQuestion1
				// starts a new countdown; on a refusal the countdown stays stopped while the
				// dialog remains open.
				mHandler.removeCallbacks(runable);
				int num = Integer.parseInt(gold.getText().toString());
				// Skipping needs at least 50 gold; for example, 75 leaves 25.
				if (num > 49) {
					gold.setText((num - 50) + "");
					Preference.SetPreference(getApplicationContext(), "Money",
							(num - 50) + "");
					dlg.dismiss();
					// Advances without the +20 reward that rightDialog gives.
					NextQuestion1();
				} else {
					Toast.makeText(getApplicationContext(), "金币不足",
							Toast.LENGTH_LONG).show();
				}

			}
		});
		no_help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}

	/**
	 * Clears every progress key read by onCreate and init. The next launch then starts at question
	 * index 0 of level 1, with 0 gold, spCount 1 and the first stage title.
	 */
	public void remove() {
		Preference.RemovePreference(getApplication(), "result");
		Preference.RemovePreference(getApplication(), "level");
		Preference.RemovePreference(getApplication(), "sp");
		Preference.RemovePreference(getApplication(), "Money");
		Preference.RemovePreference(getApplication(), "finishnum");
		Preference.RemovePreference(getApplication(), "guanshu");
		Preference.RemovePreference(getApplicationContext(), "playnum");
		// 过关时保存的关数
		Preference.RemovePreference(getApplicationContext(), "title");
	}

	// onKeyDown()键盘监听事件方法

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is handled the same way as the on-screen back image, except that it also stores
		// "sumq".
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// Stops the countdown so that the timeout dialog cannot fire after finish.
			mHandler.removeCallbacks(runable);
			String str = Preference.GetPreference(getApplicationContext(),
					"finishnum");
			// "sumq" is computed before finishnum is reloaded below, so it uses the in-memory
			// value last set in this activity, which is 0 if none was set.
			Preference.SetPreference(getApplicationContext(), "sumq", ""
					+ (finishnum * 10 + questionsize));
			if ("".equals(str)) {
				finishnum = 0;
			} else {
				finishnum = Integer.parseInt(str);
			}
			Preference.SetPreference(getApplicationContext(), "guanshu", ""
					+ finishnum);
			Intent intent = new Intent();
			// Same "get" format as the back image: finishnum*10+questionsize.
			intent.putExtra("get", "" + (finishnum * 10 + questionsize));
			setResult(0, intent);
			finish();

			break;

		default:
			break;

		}
		// finish has already been requested above; the superclass handling of the key still runs
		// afterwards.
		return super.onKeyDown(keyCode, event);
	}

	// gridview点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		// rightAnswers[0] and [1] are read before the length branches, so a question with fewer
		// than two answer characters makes these reads throw.
		String right = gue.guess.get(questionsize).rightAnswers[0];
		String right2 = gue.guess.get(questionsize).rightAnswers[1];
		// 获取gridview点击位置的数据，并与数据库中rightanswers[]的内容做判断

		String ri = gue.guess.get(questionsize).fullAnswers[position];
		// The tapped cell is hidden at once, and its View becomes the slot's tag, so that clearing
		// the slot in onClick can show the same cell again.
		view.setVisibility(View.INVISIBLE);

		// Each length branch puts the character into the first empty slot, from left to right. The
		// answer is checked only when this placement leaves no slot empty, so a partial answer
		// never opens a dialog.
		if (rightAnswerslength == 2) {
			if ("".equals(rightAnswer1.getText())) {
				rightAnswer1.setText(ri);
				rightAnswer1.setTag(view);
				if (!"".equals(rightAnswer2.getText())) {
					// A full match on the tenth question (index 9) opens the stage-complete dialog
					// through finishQuestion. A match on any earlier question opens rightDialog
					// with its +20 reward, and any mismatch opens wrongDialog.
					if (ri.equals(right) && right2.equals(rightAnswer2.getText())) {
						if (questionsize == 9) {
							finishQuestion();

						} else {
							rightDialog();// 显示正确对话框
						}

					} else {
						wrongDialog();

					}
				}
			} else {
				if ("".equals(rightAnswer2.getText())) {
					rightAnswer2.setText(ri);
					rightAnswer2.setTag(view);
					// Reaching this slot means slot 1 is already filled, so the check runs at
					// once, without testing slot 1 for emptiness.
					if (ri.equals(right2) && right.equals(rightAnswer1.getText())) {
						if (questionsize == 9) {
							finishQuestion();
						} else {
							rightDialog();

						}

					} else {
						wrongDialog();

					}
				}
			}

		}
		// Worked case with three slots and an answer ABC: tapping A fills slot 1 with no check,
		// tapping B fills slot 2 with no check while slot 3 is empty, and tapping C fills slot 3
		// and compares all three slots with rightAnswers.
		if (rightAnswerslength == 3) {
			String right3 = gue.guess.get(questionsize).rightAnswers[2];
			// Slot 1 can be empty while later slots are filled only after the player cleared it,
			// so the check here needs every later slot to be filled as well.
			if ("".equals(rightAnswer1.getText())) {
				rightAnswer1.setText(ri);
				rightAnswer1.setTag(view);
				if (!"".equals(rightAnswer2.getText())
						&& !"".equals(rightAnswer3.getText())) {
					if (ri.equals(right) && right2.equals(rightAnswer2.getText())
							&& right3.equals(rightAnswer3.getText())) {
						if (questionsize == 9) {

							finishQuestion();

						} else {
							rightDialog();

						}

					} else {
						wrongDialog();

					}
				}
			} else {
				if ("".equals(rightAnswer2.getText())) {
					rightAnswer2.setText(ri);
					rightAnswer2.setTag(view);
					// Slot 1 is known to be filled at this depth, so only slot 3 still has to be
					// tested before the comparison.
					if (!"".equals(rightAnswer3.getText())) {
						if (ri.equals(right2) && right.equals(rightAnswer1.getText())
								&& right3.equals(rightAnswer3.getText())) {
							if (questionsize == 9) {

								finishQuestion();
							} else {
								rightDialog();

							}

						} else {
							wrongDialog();

						}
					}
				} else {
					// At the last slot every earlier slot is filled by construction, so the
					// comparison runs unconditionally.
					if ("".equals(rightAnswer3.getText())) {
						rightAnswer3.setText(ri);
						rightAnswer3.setTag(view);
						if (ri.equals(right3)
								&& right.equals(rightAnswer1.getText())
								&& right2.equals(rightAnswer2.getText())) {
							if (questionsize == 9) {

								finishQuestion();
							} else {
								rightDialog();
							}

						} else {
							wrongDialog();

						}
					}
				}
			}

		}
		// The four-slot branch follows the same nesting as the others: the depth of the if chain
		// equals the slot index, and each level tests only the slots to its right for emptiness.
		if (rightAnswerslength == 4) {
			String right3 = gue.guess.get(questionsize).rightAnswers[2];
			String right4 = gue.guess.get(questionsize).rightAnswers[3];
			if ("".equals(rightAnswer1.getText())) {
				rightAnswer1.setText(ri);
				rightAnswer1.setTag(view);
				if (!"".equals(rightAnswer2.getText())
						&& !"".equals(rightAnswer3.getText())
						&& !"".equals(rightAnswer4.getText())) {
					if (ri.equals(right) && right2.equals(rightAnswer2.getText())
							&& right3.equals(rightAnswer3.getText())
							&& right4.equals(rightAnswer4.getText())) {
						if (questionsize == 9) {
							finishQuestion();
						} else {
							rightDialog();
						}

					} else {
						wrongDialog();

					}
				}
			} else {
				if ("".equals(rightAnswer2.getText())) {
					rightAnswer2.setText(ri);
					rightAnswer2.setTag(view);
					if (!"".equals(rightAnswer3.getText())
							&& !"".equals(rightAnswer4.getText())) {
						if (ri.equals(right2) && right.equals(rightAnswer1.getText())
								&& right3.equals(rightAnswer3.getText())
								&& right4.equals(rightAnswer4.getText())) {
							if (questionsize == 9) {
								finishQuestion();
							} else {
								rightDialog();
							}

						} else {
							wrongDialog();

						}
					}
				} else {
					if ("".equals(rightAnswer3.getText())) {
						rightAnswer3.setText(ri);
						rightAnswer3.setTag(view);
						if (!"".equals(rightAnswer4.getText())) {
							if (ri.equals(right3)
									&& right.equals(rightAnswer1.getText())
									&& right3.equals(rightAnswer3.getText())
									&& right4.equals(rightAnswer4.getText())
									&& right2.equals(rightAnswer2.getText())) {
								if (questionsize == 9) {
									finishQuestion();
								} else {
									rightDialog();
								}

							} else {
								wrongDialog();

							}
						}
					} else {
						// The last slot completes the answer, so filling it always leads to one of
						// the dialogs.
						if ("".equals(rightAnswer4.getText())) {
							rightAnswer4.setText(ri);
							rightAnswer4.setTag(view);
							if (ri.equals(right4)
									&& right.equals(rightAnswer1.getText())
									&& right2.equals(rightAnswer2.getText())
									&& right3.equals(rightAnswer3.getText())) {
								if (questionsize == 9) {
									finishQuestion();
								} else {
									rightDialog();
								}

							} else {
								wrongDialog();
							}
						}
					}
				}
			}
		}
		// The five-slot branch reads the extra answer characters up front; rightAnswers has length
		// 5 here by the branch condition, so indexes 2 to 4 are in range.
		if (rightAnswerslength == 5) {

			String right3 = gue.guess.get(questionsize).rightAnswers[2];
			String right4 = gue.guess.get(questionsize).rightAnswers[3];
			String right5 = gue.guess.get(questionsize).rightAnswers[4];
			if ("".equals(rightAnswer1.getText())) {
				rightAnswer1.setText(ri);
				rightAnswer1.setTag(view);
				if (!"".equals(rightAnswer2.getText())
						&& !"".equals(rightAnswer3.getText())
						&& !"".equals(rightAnswer4.getText())
						&& !"".equals(rightAnswer5.getText())) {
					if (ri.equals(right) && right2.equals(rightAnswer2.getText())
							&& right3.equals(rightAnswer3.getText())
							&& right4.equals(rightAnswer4.getText())
							&& right5.equals(rightAnswer5.getText())) {
						if (questionsize == 9) {
							finishQuestion();
						} else {
							rightDialog();
						}

					} else {
						wrongDialog();

					}
				}
			} else {
				if ("".equals(rightAnswer2.getText())) {
					rightAnswer2.setText(ri);
					rightAnswer2.setTag(view);
					if (!"".equals(rightAnswer3.getText())
							&& !"".equals(rightAnswer4.getText())
							&& !"".equals(rightAnswer5.getText())) {
						if (ri.equals(right2) && right.equals(rightAnswer1.getText())
								&& right3.equals(rightAnswer3.getText())
								&& right4.equals(rightAnswer4.getText())
								&& right5.equals(rightAnswer5.getText())) {
							if (questionsize == 9) {
								finishQuestion();
							} else {
								rightDialog();
							}

						} else {
							wrongDialog();

						}
					}
				} else {
					if ("".equals(rightAnswer3.getText())) {
						rightAnswer3.setText(ri);
						rightAnswer3.setTag(view);
						if (!"".equals(rightAnswer4.getText())
								&& !"".equals(rightAnswer5.getText())) {
							if (ri.equals(right3)
									&& right.equals(rightAnswer1.getText())
									&& right4.equals(rightAnswer4.getText())
									&& right2.equals(rightAnswer2.getText())
									&& right5.equals(rightAnswer5.getText())) {
								if (questionsize == 9) {
									finishQuestion();
								} else {
									rightDialog();
								}

							} else {
								wrongDialog();

							}
						}
					} else {
						if ("".equals(rightAnswer4.getText())) {
							rightAnswer4.setText(ri);
							rightAnswer4.setTag(view);
							if (!"".equals(rightAnswer5.getText())) {
								if (ri.equals(right4)
										&& right.equals(rightAnswer1.getText())
										&& right3.equals(rightAnswer3.getText())
										&& right2.equals(rightAnswer2.getText())
										&& right5.equals(rightAnswer5.getText())) {
									if (questionsize == 9) {
										finishQuestion();
									} else {
										rightDialog();
									}

								} else {
									wrongDialog();

								}
							}
						} else {
							if ("".equals(rightAnswer5.getText())) {
								rightAnswer5.setText(ri);
								rightAnswer5.setTag(view);
								if (ri.equals(right5)
										&& right.equals(rightAnswer1.getText())
										&& right3.equals(rightAnswer3.getText())
										&& right2.equals(rightAnswer2.getText())
										&& right4.equals(rightAnswer4.getText())) {
									if (questionsize == 9) {
										finishQuestion();
									} else {
										rightDialog();
									}

								} else {
									wrongDialog();

								}
							}
						}
					}
				}
			}
		}
		// The six-slot branch follows the same fill-then-check pattern, with the comparison
		// covering slots 1 to 6.
		if (rightAnswerslength == 6) {

			String right3 = gue.guess.get(questionsize).rightAnswers[2];
			String right4 = gue.guess.get(questionsize).rightAnswers[3];
			String right5 = gue.guess.get(questionsize).rightAnswers[4];
			String right6 = gue.guess.get(questionsize).rightAnswers[5];

			if ("".equals(rightAnswer1.getText())) {
				rightAnswer1.setText(ri);
				rightAnswer1.setTag(view);
				if (!"".equals(rightAnswer2.getText())
						&& !"".equals(rightAnswer3.getText())
						&& !"".equals(rightAnswer4.getText())
						&& !"".equals(rightAnswer5.getText())
						&& !"".equals(rightAnswer6.getText())) {
					if (ri.equals(right) && right2.equals(rightAnswer2.getText())
							&& right3.equals(rightAnswer3.getText())
							&& right4.equals(rightAnswer4.getText())
							&& right5.equals(rightAnswer5.getText())
							&& right6.equals(rightAnswer6.getText())) {
						if (questionsize == 9) {
							finishQuestion();
						} else {
							rightDialog();
						}

					} else {
						wrongDialog();

					}
				}
			} else {
				if ("".equals(rightAnswer2.getText())) {
					rightAnswer2.setText(ri);
					rightAnswer2.setTag(view);
					if (!"".equals(rightAnswer3.getText())
							&& !"".equals(rightAnswer4.getText())
							&& !"".equals(rightAnswer5.getText())
							&& !"".equals(rightAnswer6.getText())) {
						if (ri.equals(right2) && right.equals(rightAnswer1.getText())
								&& right3.equals(rightAnswer3.getText())
								&& right4.equals(rightAnswer4.getText())
								&& right5.equals(rightAnswer5.getText())
								&& right6.equals(rightAnswer6.getText())) {
							if (questionsize == 9) {
								finishQuestion();
							} else {
								rightDialog();
							}

						} else {
							wrongDialog();

						}
					}
				} else {
					if ("".equals(rightAnswer3.getText())) {
						rightAnswer3.setText(ri);
						rightAnswer3.setTag(view);
						if (!"".equals(rightAnswer4.getText())
								&& !"".equals(rightAnswer5.getText())
								&& !"".equals(rightAnswer6.getText())) {
							if (ri.equals(right3)
									&& right.equals(rightAnswer1.getText())
									&& right2.equals(rightAnswer2.getText())
									&& right4.equals(rightAnswer4.getText())
									&& right5.equals(rightAnswer5.getText())
									&& right6.equals(rightAnswer6.getText())) {
								if (questionsize == 9) {
									finishQuestion();
								} else {
									rightDialog();
								}

							} else {
								wrongDialog();

							}
						}
					} else {
						if ("".equals(rightAnswer4.getText())) {
							rightAnswer4.setText(ri);
							rightAnswer4.setTag(view);
							if (!"".equals(rightAnswer5.getText())
									&& !"".equals(rightAnswer6.getText())) {
								if (ri.equals(right4)
										&& right.equals(rightAnswer1.getText())
										&& right2.equals(rightAnswer2.getText())
										&& right3.equals(rightAnswer3.getText())
										&& right5.equals(rightAnswer5.getText())
										&& right6.equals(rightAnswer6.getText())) {
									if (questionsize == 9) {
										finishQuestion();
									} else {
										rightDialog();
									}

								} else {
									wrongDialog();

								}
							}
						} else {
							if ("".equals(rightAnswer5.getText())) {
								rightAnswer5.setText(ri);
								rightAnswer5.setTag(view);
								if (!"".equals(rightAnswer6.getText())) {
									if (ri.equals(right5)
											&& right.equals(rightAnswer1.getText())
											&& right2.equals(rightAnswer2.getText())
											&& right3.equals(rightAnswer3.getText())
											&& right4.equals(rightAnswer4.getText())
											&& right6.equals(rightAnswer6.getText())) {
										if (questionsize == 9) {
											finishQuestion();
										} else {
											rightDialog();
										}

									} else {
										wrongDialog();

									}
								}
							} else {
								if ("".equals(rightAnswer6.getText())) {
									rightAnswer6.setText(ri);
									rightAnswer6.setTag(view);
									if (ri.equals(right6)
											&& right.equals(rightAnswer1.getText())
											&& right2.equals(rightAnswer2.getText())
											&& right3.equals(rightAnswer3.getText())
											&& right4.equals(rightAnswer4.getText())
											&& right5.equals(rightAnswer5.getText())) {
										if (questionsize == 9) {
											finishQuestion();
										} else {
											rightDialog();
										}

									} else {
										wrongDialog();

									}
								}
							}
						}
					}
				}
			}
		}
		// Seven slots is the maximum handled; the layout provides exactly seven slot TextViews.
		if (rightAnswerslength == 7) {

			String right3 = gue.guess.get(questionsize).rightAnswers[2];
			String right4 = gue.guess.get(questionsize).rightAnswers[3];
			String right5 = gue.guess.get(questionsize).rightAnswers[4];
			String right6 = gue.guess.get(questionsize).rightAnswers[5];
			String right7 = gue.guess.get(questionsize).rightAnswers[6];

			if ("".equals(rightAnswer1.getText())) {
				rightAnswer1.setText(ri);
				rightAnswer1.setTag(view);
				if (!"".equals(rightAnswer2.getText())
						&& !"".equals(rightAnswer3.getText())
						&& !"".equals(rightAnswer4.getText())
						&& !"".equals(rightAnswer5.getText())
						&& !"".equals(rightAnswer6.getText())
						&& !"".equals(rightAnswer7.getText())) {
					if (ri.equals(right) && right2.equals(rightAnswer2.getText())
							&& right3.equals(rightAnswer3.getText())
							&& right4.equals(rightAnswer4.getText())
							&& right5.equals(rightAnswer5.getText())
							&& right6.equals(rightAnswer6.getText())
							&& right7.equals(rightAnswer7.getText())) {
						if (questionsize == 9) {
							finishQuestion();
						} else {
							rightDialog();
						}

					} else {
						wrongDialog();

					}
				}
			} else {
				if ("".equals(rightAnswer2.getText())) {
					rightAnswer2.setText(ri);
					rightAnswer2.setTag(view);
					if (!"".equals(rightAnswer3.getText())
							&& !"".equals(rightAnswer4.getText())
							&& !"".equals(rightAnswer5.getText())
							&& !"".equals(rightAnswer6.getText())
							&& !"".equals(rightAnswer7.getText())) {
						if (ri.equals(right2) && right.equals(rightAnswer1.getText())
								&& right3.equals(rightAnswer3.getText())
								&& right4.equals(rightAnswer4.getText())
								&& right5.equals(rightAnswer5.getText())
								&& right6.equals(rightAnswer6.getText())
								&& right7.equals(rightAnswer7.getText())) {
							if (questionsize == 9) {
								finishQuestion();
							} else {
								rightDialog();
							}

						} else {
							wrongDialog();

						}
					}
				} else {
					if ("".equals(rightAnswer3.getText())) {
						rightAnswer3.setText(ri);
						rightAnswer3.setTag(view);
						if (!"".equals(rightAnswer4.getText())
								&& !"".equals(rightAnswer5.getText())
								&& !"".equals(rightAnswer6.getText())
								&& !"".equals(rightAnswer7.getText())) {
							if (ri.equals(right3)
									&& right.equals(rightAnswer1.getText())
									&& right2.equals(rightAnswer2.getText())
									&& right4.equals(rightAnswer4.getText())
									&& right5.equals(rightAnswer5.getText())
									&& right6.equals(rightAnswer6.getText())
									&& right7.equals(rightAnswer7.getText())) {
								if (questionsize == 9) {
									finishQuestion();
								} else {
									rightDialog();
								}

							} else {
								wrongDialog();

							}
						}
					} else {
						if ("".equals(rightAnswer4.getText())) {
							rightAnswer4.setText(ri);
							rightAnswer4.setTag(view);
							if (!"".equals(rightAnswer5.getText())
									&& !"".equals(rightAnswer6.getText())
									&& !"".equals(rightAnswer7.getText())) {
								if (ri.equals(right4)
										&& right.equals(rightAnswer1.getText())
										&& right2.equals(rightAnswer2.getText())
										&& right3.equals(rightAnswer3.getText())
										&& right5.equals(rightAnswer5.getText())
										&& right6.equals(rightAnswer6.getText())
										&& right7.equals(rightAnswer7.getText())) {
									if (questionsize == 9) {
										finishQuestion();
									} else {
										rightDialog();
									}

								} else {
									wrongDialog();

								}
							}
						} else {
							if ("".equals(rightAnswer5.getText())) {
								rightAnswer5.setText(ri);
								rightAnswer5.setTag(view);
								if (!"".equals(rightAnswer6.getText())
										&& !"".equals(rightAnswer7.getText())) {
									if (ri.equals(right5)
											&& right.equals(rightAnswer1.getText())
											&& right2.equals(rightAnswer2.getText())
											&& right3.equals(rightAnswer3.getText())
											&& right4.equals(rightAnswer4.getText())
											&& right6.equals(rightAnswer6.getText())
											&& right7.equals(rightAnswer7.getText())) {
										if (questionsize == 9) {
											finishQuestion();
										} else {
											rightDialog();
										}

									} else {
										wrongDialog();

									}
								}
							} else {
								if ("".equals(rightAnswer6.getText())) {
									rightAnswer6.setText(ri);
									rightAnswer6.setTag(view);
									if (!"".equals(rightAnswer7.getText())) {
										if (ri.equals(right6)
												&& right.equals(rightAnswer1.getText())
												&& right2.equals(rightAnswer2.getText())
												&& right3.equals(rightAnswer3.getText())
												&& right4.equals(rightAnswer4.getText())
												&& right5.equals(rightAnswer5.getText())
												&& right7.equals(rightAnswer7.getText())) {
											if (questionsize == 9) {
												finishQuestion();
											} else {
												rightDialog();
											}

										} else {
											wrongDialog();

										}
									}
								} else {
									// The seventh slot is the final one, so placing a character
									// here always ends in the right, stage-complete or wrong
									// dialog.
									if ("".equals(rightAnswer7.getText())) {
										rightAnswer7.setText(ri);
										rightAnswer7.setTag(view);
										if (ri.equals(right7)
												&& right.equals(rightAnswer1.getText())
												&& right2.equals(rightAnswer2.getText())
												&& right3.equals(rightAnswer3.getText())
												&& right4.equals(rightAnswer4.getText())
												&& right5.equals(rightAnswer5.getText())
												&& right6.equals(rightAnswer6.getText())) {
											if (questionsize == 9) {
												finishQuestion();
											} else {
												rightDialog();
											}

										} else {
											wrongDialog();
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	// 提示：在第一个空位填入正确的字，填满后判断答案

	public void hint() {
		// hint writes the correct character into the first empty slot but sets no tag, so no grid
		// cell is hidden; the matching candidate stays tappable. Completion goes through finishs
		// rather than straight to the dialogs.
		String right = gue.guess.get(questionsize).rightAnswers[0];
		String right2 = gue.guess.get(questionsize).rightAnswers[1];
		// With two slots the else branch writes slot 2 without testing it, because slot 1 being
		// filled is the only case that reaches it.
		if (rightAnswerslength == 2) {
			if ("".equals(rightAnswer1.getText())) {
				rightAnswer1.setText(right);
				if (!"".equals(rightAnswer2.getText())) {
					// Only the other slot needs comparing, because the slot just written holds the
					// right character by construction.
					if (rightAnswer2.getText().equals(right2)) {
						// 填写完毕进行判断
						finishs();
					} else {
						wrongDialog();

					}

				}

			} else {
				rightAnswer2.setText(right2);
				if (rightAnswer1.getText().equals(right)) {
					// finishs sends the tenth question (index 9) to NextQuestion2, which pays the
					// stage reward and loads the next level without showing the stage dialog.
					// onItemClick instead goes through finishQuestion.
					finishs();
				} else {
					wrongDialog();

				}

			}

		}
		// Three slots: the hinted character fills slot 1, 2 or 3, whichever is first empty, and a
		// check follows only once none remains empty.
		if (rightAnswerslength == 3) {
			String right3 = gue.guess.get(questionsize).rightAnswers[2];
			if ("".equals(rightAnswer1.getText())) {
				rightAnswer1.setText(right);
				if (!"".equals(rightAnswer2.getText())
						&& !"".equals(rightAnswer3.getText())) {
					if (rightAnswer2.getText().equals(right2)
							&& rightAnswer3.getText().equals(right3)) {
						finishs();
					} else {
						wrongDialog();

					}
				}

			} else {
				if ("".equals(rightAnswer2.getText())) {
					rightAnswer2.setText(right2);
					if (!"".equals(rightAnswer3.getText())) {
						if (rightAnswer1.getText().equals(right)
								&& rightAnswer3.getText().equals(right3)) {
							finishs();

						} else {
							wrongDialog();

						}
					}

				} else {
					rightAnswer3.setText(right3);
					if (rightAnswer1.getText().equals(right)
							&& rightAnswer2.getText().equals(right2)) {

						finishs();

					} else {
						wrongDialog();

					}

				}

			}

		}
		// From four slots up each level tests its own slot for emptiness, so a hint with every
		// slot already filled changes nothing.
		if (rightAnswerslength == 4) {
			String right3 = gue.guess.get(questionsize).rightAnswers[2];
			String right4 = gue.guess.get(questionsize).rightAnswers[3];
			if ("".equals(rightAnswer1.getText())) {
				rightAnswer1.setText(right);
				if (!"".equals(rightAnswer2.getText())
						&& !"".equals(rightAnswer3.getText())
						&& !"".equals(rightAnswer4.getText())) {
					if (rightAnswer2.getText().equals(right2)
							&& rightAnswer3.getText().equals(right3)
							&& rightAnswer4.getText().equals(right4)) {
						finishs();
					} else {
						wrongDialog();

					}
				}

			} else {
				if ("".equals(rightAnswer2.getText())) {
					rightAnswer2.setText(right2);
					if (!"".equals(rightAnswer3.getText())
							&& !"".equals(rightAnswer4.getText())) {
						if (rightAnswer1.getText().equals(right)
								&& rightAnswer3.getText().equals(right3)
								&& rightAnswer4.getText().equals(right4)) {
							finishs();

						} else {
							wrongDialog();

						}

					}

				} else {
					if ("".equals(rightAnswer3.getText())) {
						rightAnswer3.setText(right3);
						if (!"".equals(rightAnswer4.getText())) {
							if (rightAnswer1.getText().equals(right)
									&& rightAnswer2.getText().equals(right2)
									&& rightAnswer4.getText().equals(right4)) {
								finishs();
							} else {
								wrongDialog();

							}
						}
					} else {
						if ("".equals(rightAnswer4.getText())) {
							rightAnswer4.setText(right4);
							if (rightAnswer1.getText().equals(right)
									&& rightAnswer2.getText().equals(right2)
									&& rightAnswer3.getText().equals(right3)) {
								finishs();

							} else {
								wrongDialog();

							}
						}
					}
				}
			}

		}
		// The five-slot branch keeps the same order: reveal the first empty position, then compare
		// the other four slots once all are filled.
		if (rightAnswerslength == 5) {
			String right3 = gue.guess.get(questionsize).rightAnswers[2];
			String right4 = gue.guess.get(questionsize).rightAnswers[3];
			String right5 = gue.guess.get(questionsize).rightAnswers[4];
			if ("".equals(rightAnswer1.getText())) {
				rightAnswer1.setText(right);
				if (!"".equals(rightAnswer2.getText())
						&& !"".equals(rightAnswer3.getText())
						&& !"".equals(rightAnswer4.getText())
						&& !"".equals(rightAnswer5.getText())) {
					if (rightAnswer2.getText().equals(right2)
							&& rightAnswer3.getText().equals(right3)
							&& rightAnswer4.getText().equals(right4)
							&& rightAnswer5.getText().equals(right5)) {
						finishs();
					} else {
						wrongDialog();

					}
				}

			} else {
				if ("".equals(rightAnswer2.getText())) {
					rightAnswer2.setText(right2);
					if (!"".equals(rightAnswer3.getText())
							&& !"".equals(rightAnswer4.getText())
							&& !"".equals(rightAnswer5.getText())) {
						if (rightAnswer1.getText().equals(right)
								&& rightAnswer3.getText().equals(right3)
								&& rightAnswer4.getText().equals(right4)
								&& rightAnswer5.getText().equals(right5)) {
							finishs();
						} else {
							wrongDialog();

						}

					}

				} else {
					if ("".equals(rightAnswer3.getText())) {
						rightAnswer3.setText(right3);
						if (!"".equals(rightAnswer4.getText())
								&& !"".equals(rightAnswer5.getText())) {
							if (rightAnswer1.getText().equals(right)
									&& rightAnswer2.getText().equals(right2)
									&& rightAnswer4.getText().equals(right4)
									&& rightAnswer5.getText().equals(right5)) {

								finishs();

							} else {
								wrongDialog();

							}
						}
					} else {
						if ("".equals(rightAnswer4.getText())) {
							rightAnswer4.setText(right4);
							if (!"".equals(rightAnswer5.getText())) {
								if (rightAnswer1.getText().equals(right)
										&& rightAnswer2.getText().equals(right2)
										&& rightAnswer3.getText().equals(right3)
										&& rightAnswer5.getText().equals(right5)) {

									finishs();

								} else {
									wrongDialog();

								}
							}
						} else {
							if ("".equals(rightAnswer5.getText())) {
								rightAnswer5.setText(right5);
								if (rightAnswer1.getText().equals(right)
										&& rightAnswer2.getText().equals(right2)
										&& rightAnswer3.getText().equals(right3)
										&& rightAnswer4.getText().equals(right4)) {

									finishs();
								} else {
									wrongDialog();

								}
							}
						}
					}
				}
			}

		}
		// In the six-slot branch the order of the equality tests varies between levels, but each
		// check covers all five slots other than the hinted one.
		if (rightAnswerslength == 6) {
			String right3 = gue.guess.get(questionsize).rightAnswers[2];
			String right4 = gue.guess.get(questionsize).rightAnswers[3];
			String right5 = gue.guess.get(questionsize).rightAnswers[4];
			String right6 = gue.guess.get(questionsize).rightAnswers[5];
			if ("".equals(rightAnswer1.getText())) {
				rightAnswer1.setText(right);
				if (!"".equals(rightAnswer2.getText())
						&& !"".equals(rightAnswer3.getText())
						&& !"".equals(rightAnswer4.getText())
						&& !"".equals(rightAnswer5.getText())
						&& !"".equals(rightAnswer6.getText())) {
					if (rightAnswer2.getText().equals(right2)
							&& rightAnswer3.getText().equals(right3)
							&& rightAnswer4.getText().equals(right4)
							&& rightAnswer5.getText().equals(right5)
							&& rightAnswer6.getText().equals(right6)) {
						finishs();
					} else {
						wrongDialog();

					}
				}

			} else {
				if ("".equals(rightAnswer2.getText())) {
					rightAnswer2.setText(right2);
					if (!"".equals(rightAnswer3.getText())
							&& !"".equals(rightAnswer4.getText())
							&& !"".equals(rightAnswer5.getText())
							&& !"".equals(rightAnswer6.getText())) {
						if (rightAnswer1.getText().equals(right)
								&& rightAnswer3.getText().equals(right3)
								&& rightAnswer4.getText().equals(right4)
								&& rightAnswer5.getText().equals(right5)
								&& rightAnswer6.getText().equals(right6)) {
							finishs();
						} else {
							wrongDialog();

						}

					}

				} else {
					if ("".equals(rightAnswer3.getText())) {
						rightAnswer3.setText(right3);
						if (!"".equals(rightAnswer4.getText())
								&& !"".equals(rightAnswer5.getText())
								&& !"".equals(rightAnswer6.getText())) {
							if (rightAnswer1.getText().equals(right)
									&& rightAnswer2.getText().equals(right2)
									&& rightAnswer4.getText().equals(right4)
									&& rightAnswer5.getText().equals(right5)
									&& rightAnswer6.getText().equals(right6)) {

								finishs();

							} else {
								wrongDialog();

							}
						}
					} else {
						if ("".equals(rightAnswer4.getText())) {
							rightAnswer4.setText(right4);
							if (!"".equals(rightAnswer5.getText())
									&& !"".equals(rightAnswer6.getText())) {
								if (rightAnswer1.getText().equals(right)
										&& rightAnswer3.getText().equals(right3)
										&& rightAnswer2.getText().equals(right2)
										&& rightAnswer5.getText().equals(right5)
										&& rightAnswer6.getText().equals(right6)) {

									finishs();

								} else {
									wrongDialog();

								}
							}
						} else {
							if ("".equals(rightAnswer5.getText())) {
								rightAnswer5.setText(right5);
								if (!"".equals(rightAnswer6.getText())) {
									if (rightAnswer1.getText().equals(right)
											&& rightAnswer3.getText().equals(right3)
											&& rightAnswer2.getText().equals(right2)
											&& rightAnswer4.getText().equals(right4)
											&& rightAnswer6.getText().equals(right6)) {

										finishs();

									} else {
										wrongDialog();

									}
								}
							} else {
								if ("".equals(rightAnswer6.getText())) {
									rightAnswer6.setText(right6);
									if (rightAnswer1.getText().equals(right)
											&& rightAnswer2.getText().equals(right2)
											&& rightAnswer3.getText().equals(right3)
											&& rightAnswer4.getText().equals(right4)
											&& rightAnswer5.getText().equals(right5)) {

										finishs();

									} else {
										wrongDialog();

									}
								}
							}
						}
					}
				}
			}

		}
		// The seven-slot branch is the deepest; the last level writes slot 7 and always checks,
		// because slots 1 to 6 are filled by then.
		if (rightAnswerslength == 7) {
			String right3 = gue.guess.get(questionsize).rightAnswers[2];
			String right4 = gue.guess.get(questionsize).rightAnswers[3];
			String right5 = gue.guess.get(questionsize).rightAnswers[4];
			String right6 = gue.guess.get(questionsize).rightAnswers[5];
			String right7 = gue.guess.get(questionsize).rightAnswers[6];
			if ("".equals(rightAnswer1.getText())) {
				rightAnswer1.setText(right);
				if (!"".equals(rightAnswer2.getText())
						&& !"".equals(rightAnswer3.getText())
						&& !"".equals(rightAnswer4.getText())
						&& !"".equals(rightAnswer5.getText())
						&& !"".equals(rightAnswer6.getText())
						&& !"".equals(rightAnswer7.getText())) {
					if (rightAnswer2.getText().equals(right2)
							&& rightAnswer3.getText().equals(right3)
							&& rightAnswer4.getText().equals(right4)
							&& rightAnswer5.getText().equals(right5)
							&& rightAnswer6.getText().equals(right6)
							&& rightAnswer7.getText().equals(right7)) {
						finishs();
					} else {
						wrongDialog();

					}
				}

			} else {
				if ("".equals(rightAnswer2.getText())) {
					rightAnswer2.setText(right2);
					if (!"".equals(rightAnswer3.getText())
							&& !"".equals(rightAnswer4.getText())
							&& !"".equals(rightAnswer5.getText())
							&& !"".equals(rightAnswer6.getText())
							&& !"".equals(rightAnswer7.getText())) {
						if (rightAnswer1.getText().equals(right)
								&& rightAnswer3.getText().equals(right3)
								&& rightAnswer4.getText().equals(right4)
								&& rightAnswer5.getText().equals(right5)
								&& rightAnswer6.getText().equals(right6)
								&& rightAnswer7.getText().equals(right7)) {
							finishs();
						} else {
							wrongDialog();

						}

					}

				} else {
					if ("".equals(rightAnswer3.getText())) {
						rightAnswer3.setText(right3);
						if (!"".equals(rightAnswer4.getText())
								&& !"".equals(rightAnswer5.getText())
								&& !"".equals(rightAnswer6.getText())
								&& !"".equals(rightAnswer7.getText())) {
							if (rightAnswer2.getText().equals(right2)
									&& rightAnswer1.getText().equals(right)
									&& rightAnswer4.getText().equals(right4)
									&& rightAnswer5.getText().equals(right5)
									&& rightAnswer6.getText().equals(right6)
									&& rightAnswer7.getText().equals(right7)) {

								finishs();

							} else {
								wrongDialog();

							}
						}
					} else {
						if ("".equals(rightAnswer4.getText())) {
							rightAnswer4.setText(right4);
							if (!"".equals(rightAnswer5.getText())
									&& !"".equals(rightAnswer6.getText())
									&& !"".equals(rightAnswer7.getText())) {
								if (rightAnswer2.getText().equals(right2)
										&& rightAnswer3.getText().equals(right3)
										&& rightAnswer1.getText().equals(right)
										&& rightAnswer5.getText().equals(right5)
										&& rightAnswer6.getText().equals(right6)
										&& rightAnswer7.getText().equals(right7)) {

									finishs();

								} else {
									wrongDialog();

								}
							}
						} else {
							if ("".equals(rightAnswer5.getText())) {
								rightAnswer5.setText(right5);
								if (!"".equals(rightAnswer6.getText())
										&& !"".equals(rightAnswer7.getText())) {
									if (rightAnswer2.getText().equals(right2)
											&& rightAnswer3.getText().equals(right3)
											&& rightAnswer4.getText().equals(right4)
											&& rightAnswer1.getText().equals(right)
											&& rightAnswer6.getText().equals(right6)
											&& rightAnswer7.getText().equals(right7)) {

										finishs();

									} else {
										wrongDialog();

									}
								}
							} else {
								if ("".equals(rightAnswer6.getText())) {
									rightAnswer6.setText(right6);
									if (!"".equals(rightAnswer7.getText())) {
										if (rightAnswer2.getText().equals(right2)
												&& rightAnswer3.getText().equals(right3)
												&& rightAnswer4.getText().equals(right4)
												&& rightAnswer5.getText().equals(right5)
												&& rightAnswer1.getText().equals(right)
												&& rightAnswer7.getText().equals(right7)) {

											finishs();

										} else {
											wrongDialog();

										}
									}
								} else {
									if ("".equals(rightAnswer7.getText())) {
										rightAnswer7.setText(right7);
										if (rightAnswer1.getText().equals(right)
												&& rightAnswer2.getText().equals(right2)
												&& rightAnswer3.getText().equals(right3)
												&& rightAnswer4.getText().equals(right4)
												&& rightAnswer5.getText().equals(right5)
												&& rightAnswer6.getText().equals(right6)) {

											finishs();

										} else {
											wrongDialog();

										}
									}
								}
							}
						}
					}
				}
			}

		}
	}

	// 正确对话框

	public void rightDialog() {
		// Stops the countdown, then adds 20 gold to both the label and storage; for example, 35
		// becomes 55.
		mHandler.removeCallbacks(runable);
		// The cast relies on the label's text being a String, which holds after setText with a
		// String.
		String th = (String) gold.getText();
		int num = Integer.parseInt(th);
		gold.setText((num + 20) + "");
		Preference.SetPreference(getApplicationContext(), "Money", (num + 20)
				+ "");
		rightdlg = new Dialog(this);
		rightdlg.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		rightdlg.setContentView(R.layout.rightdialog);
		// The dialog cannot be dismissed by touching outside; the next button moves on, and
		// NextQuestion closes this dialog when it renders the following question.
		rightdlg.setCanceledOnTouchOutside(false);
		rightdlg.show();
		nextquestion = (TextView) rightdlg.findViewById(R.id.nextquestion);
		share_sina = (TextView) rightdlg.findViewById(R.id.share_sina);
		nextquestion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// NextQuestion advances the index, restarts the countdown and redraws the screen.
				NextQuestion();

			}
		});
		share_sina.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = "#中华好诗词#嘿嘿，又答对了[太开心] [太开心] [太开心]！！！（每天学诗词，品美图，点此下载"
						+ Downloadurl + "）";
				ShowShare show = new ShowShare(StartGame.this);
				caishici_activity_layout_iv_buttom_zhhsc_icon
						.setVisibility(View.VISIBLE);
				show.showShare(false, null, true, text, null);
				caishici_activity_layout_iv_buttom_zhhsc_icon
						.setVisibility(View.INVISIBLE);
			}
		});
	}

	// 答错对话框

	public void wrongDialog() {
		// Stops the countdown so that the timeout cannot fire while the wrong-answer dialog is
		// shown.
		mHandler.removeCallbacks(runable);
		wrongdlg = new Dialog(this);
		wrongdlg.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		wrongdlg.setContentView(R.layout.wrongdialog);
		wrongdlg.setCanceledOnTouchOutside(false);
		cwquestion = (Button) wrongdlg.findViewById(R.id.cwquestion);
		cwquestion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry keeps the same question: it restarts the 30-second countdown, empties all
				// seven slots and gives both grids fresh adapters built from the same question
				// data.
				wrongdlg.dismiss();
				startTime = 30;
				counter.setText("30s");
				counter.setTextColor(getResources().getColor(R.color.white));
				threads();
				mHandler.postDelayed(runable, 1000);
				// 清空答案
				rightAnswer1.setText("");
				rightAnswer2.setText("");
				rightAnswer3.setText("");
				rightAnswer4.setText("");
				rightAnswer5.setText("");
				rightAnswer6.setText("");
				rightAnswer7.setText("");
				// The slot count is recomputed from the current question before PanDuan, so the
				// visible slots match the answer length again.
				rightAnswerslength = gue.guess.get(questionsize).rightAnswers.length;
				PanDuan();
				String result2 = gue.guess.get(questionsize).question.trim()
						.replaceAll(" ", "");
				char[] chars = result2.toCharArray();
				QuestionAdapter qa = new QuestionAdapter(
						getApplicationContext(), chars);
				question.setAdapter(qa);
				questionnum.setText("第" + (questionsize + 1) + "题");
				String[] str = gue.guess.get(questionsize).fullAnswers;
				GameAdapter ga = new GameAdapter(getApplicationContext(), str);
				grid.setAdapter(ga);
			}
		});
		// The outside-touch setting is applied again just before show; the only way out of the
		// dialog is the retry button.
		wrongdlg.setCanceledOnTouchOutside(false);
		wrongdlg.show();
	}

	// 判断答案显示长度
	public void PanDuan() {
		// Shows slots 3 to N for an answer of length N and hides the rest with GONE, so they also
		// take no space. Slots 1 and 2 are set visible only in the length-2 branch; otherwise they
		// keep their current visibility. For length 4, slots 3 and 4 are shown and 5 to 7 are
		// hidden.
		if (rightAnswerslength == 3) {
			rightAnswer3.setVisibility(View.VISIBLE);
			rightAnswer4.setVisibility(View.GONE);
			rightAnswer5.setVisibility(View.GONE);
			rightAnswer6.setVisibility(View.GONE);
			rightAnswer7.setVisibility(View.GONE);
		}
		if (rightAnswerslength == 4) {
			rightAnswer3.setVisibility(View.VISIBLE);
			rightAnswer4.setVisibility(View.VISIBLE);
			rightAnswer5.setVisibility(View.GONE);
			rightAnswer6.setVisibility(View.GONE);
			rightAnswer7.setVisibility(View.GONE);
		}
		if (rightAnswerslength == 5) {
			rightAnswer3.setVisibility(View.VISIBLE);
			rightAnswer4.setVisibility(View.VISIBLE);
			rightAnswer5.setVisibility(View.VISIBLE);
			rightAnswer6.setVisibility(View.GONE);
			rightAnswer7.setVisibility(View.GONE);
		}
		if (rightAnswerslength == 6) {
			rightAnswer3.setVisibility(View.VISIBLE);
			rightAnswer4.setVisibility(View.VISIBLE);
			rightAnswer5.setVisibility(View.VISIBLE);
			rightAnswer6.setVisibility(View.VISIBLE);
			rightAnswer7.setVisibility(View.GONE);
		}
		if (rightAnswerslength == 7) {
			rightAnswer3.setVisibility(View.VISIBLE);
			rightAnswer4.setVisibility(View.VISIBLE);
			rightAnswer5.setVisibility(View.VISIBLE);
			rightAnswer6.setVisibility(View.VISIBLE);
			rightAnswer7.setVisibility(View.VISIBLE);
		}
		// Length 2 is the only branch that also sets slots 1 and 2 explicitly.
		if (rightAnswerslength == 2) {
			rightAnswer1.setVisibility(View.VISIBLE);
			rightAnswer2.setVisibility(View.VISIBLE);
			rightAnswer3.setVisibility(View.GONE);
			rightAnswer4.setVisibility(View.GONE);
			rightAnswer5.setVisibility(View.GONE);
			rightAnswer6.setVisibility(View.GONE);
			rightAnswer7.setVisibility(View.GONE);
		}
	}

	// 每答对一题之后执行
	public void NextQuestion() {
		// Called from the right-answer dialog's next button and from the stage dialog's next
		// button; all slots are emptied before the next question is drawn.
		rightAnswer1.setText("");
		rightAnswer2.setText("");
		rightAnswer3.setText("");
		rightAnswer4.setText("");
		rightAnswer5.setText("");
		rightAnswer6.setText("");
		rightAnswer7.setText("");
		// The countdown restarts at 30 before the branches below, so it also runs while a new
		// level is loading.
		startTime = 30;
		counter.setText("30s");
		counter.setTextColor(getResources().getColor(R.color.white));
		threads();
		mHandler.postDelayed(runable, 1000);
		questionsize = ++questionsize;
		// The index passes 9 only when finishQuestion's next button is tapped: from index 9 it
		// becomes 10, and after a skip on the tenth question it becomes 11.
		if (questionsize > 9) {
			// 当答对第十题后
			spCount += 1;
			Preference.SetPreference(getApplicationContext(), "sp", ""
					+ spCount);
			// Worked numbers: from index 10, (10+1)/10 is 1, and with spCount now 2 the stage is
			// 3. That gives finishnum 1, the title shows stage 2 and level 2 is requested. From
			// index 11, (11+1)/10 is also 1, so both routes yield the same stage.
			stage = (questionsize + 1) / 10 + spCount;
			finishnum = stage - 2;
			title.setText("第" + (finishnum + 1) + "关");
			Preference.SetPreference(getApplicationContext(), "finishnum", ""
					+ finishnum);
			// The new set starts at index 0; the 200 handler draws it once the fetch returns.
			questionsize = 0;
			Preference.SetPreference(getApplicationContext(), "level", ""
					+ (stage - 1));
			String parm = "level=" + (stage - 1);
			LoadDialogDao dial = new LoadDialogDao(this, "正在请求数据...");
			String path = "http://poetry-game.example/interface/" + "Guess.php"
					+ "?" + parm;
			getDateThread getThread = new getDateThread(StartGame.this,
					mHandler, dial, 200, 201);
			getThread.thread(path);

		} else {
			// 本关十题还没答完
			int guessSize = gue.guess.size();
			// If the server sent fewer than ten questions and the index has run past the end, the
			// game is treated as complete and the completion dialog opens.
			if (questionsize > guessSize - 1) {
				tongguats();
			} else {
				// 题目做完前
				rightAnswerslength = gue.guess.get(questionsize).rightAnswers.length;
				PanDuan();
				String result2 = gue.guess.get(questionsize).question.trim()
						.replaceAll(" ", "");
				char[] chars = result2.toCharArray();
				QuestionAdapter qa = new QuestionAdapter(
						getApplicationContext(), chars);
				question.setAdapter(qa);
				questionnum.setText("第" + (questionsize + 1) + "题");
				String[] str = gue.guess.get(questionsize).fullAnswers;
				GameAdapter ga = new GameAdapter(getApplicationContext(), str);
				grid.setAdapter(ga);
				// Closing the right-answer dialog happens here, after the next question is drawn.
				rightdlg.dismiss();
			}
		}
		// 保存当前做题进度
		Preference.SetPreference(getApplicationContext(), "finishtimu", ""
				+ (finishnum * 10 + questionsize));

	}

	/**
	 * Used by skip and by the timeout dialog; it moves on without any reward. After the tenth
	 * question it shows the stage dialog, whose next button calls NextQuestion to request the next
	 * stage. An index past a short list ends the game with the completion dialog, as in
	 * NextQuestion.
	 */
	public void NextQuestion1() {
		// 跳过重新赋值
		rightAnswer1.setText("");
		rightAnswer2.setText("");
		rightAnswer3.setText("");
		rightAnswer4.setText("");
		rightAnswer5.setText("");
		rightAnswer6.setText("");
		rightAnswer7.setText("");
		// A fresh countdown is started before branching, so even the stage dialog opened below
		// begins with it scheduled; finishQuestion then removes it.
		startTime = 30;
		counter.setText("30s");
		counter.setTextColor(getResources().getColor(R.color.white));
		threads();
		mHandler.postDelayed(runable, 1000);
		questionsize = ++questionsize;
		// After a skip on the tenth question, finishQuestion still adds titleIndex*100 gold and
		// shows the stage dialog. Its next button calls NextQuestion, which takes the index from
		// 10 to 11 and loads the next level.
		if (questionsize > 9) {
			finishQuestion();
		} else {
			int guessSize = gue.guess.size();
			// An index inside the fetched list is drawn directly; an index past a short list opens
			// the completion dialog.
			if (questionsize <= guessSize - 1) {
				rightAnswerslength = gue.guess.get(questionsize).rightAnswers.length;
				PanDuan();
				String result2 = gue.guess.get(questionsize).question.trim()
						.replaceAll(" ", "");
				char[] chars = result2.toCharArray();
				QuestionAdapter qa = new QuestionAdapter(
						getApplicationContext(), chars);
				question.setAdapter(qa);
				questionnum.setText("第" + (questionsize + 1) + "题");
				String[] str = gue.guess.get(questionsize).fullAnswers;
				GameAdapter ga = new GameAdapter(getApplicationContext(), str);
				grid.setAdapter(ga);

			} else {
				tongguats();
			}
		}
		// Progress is saved as finishnum*10+questionsize, which after a tenth-question skip is
		// finishnum*10+10; for example, 1 stage gives 20.
		Preference.SetPreference(getApplicationContext(), "finishtimu", ""
				+ (finishnum * 10 + questionsize));
	}

	/**
	 * Stage advance used when a hint completes the tenth question: it pays the reward and fetches
	 * the next level in one step, without the stage dialog. Its only caller in this class,
	 * finishs, calls it at index 9, so the increment below gives 10 and the stage branch always
	 * runs.
	 */
	public void NextQuestion2() {
		rightAnswer1.setText("");
		rightAnswer2.setText("");
		rightAnswer3.setText("");
		rightAnswer4.setText("");
		rightAnswer5.setText("");
		rightAnswer6.setText("");
		rightAnswer7.setText("");
		startTime = 30;
		counter.setText("30s");
		counter.setTextColor(getResources().getColor(R.color.white));
		// The running countdown is removed before threads replaces runable, so the old Runnable
		// cannot keep ticking alongside the new one.
		mHandler.removeCallbacks(runable);
		threads();
		mHandler.postDelayed(runable, 1000);
		questionsize = ++questionsize;
		if (questionsize > 9) {
			String str = Preference.GetPreference(getApplicationContext(),
					"finishnum");
			if ("".equals(str)) {
				// The reward uses the stored stage count plus one: a stored finishnum of "2" gives
				// stage 3 and adds 300 gold; nothing stored gives 100.
				stage = 1;
			} else {
				stage = Integer.parseInt(str) + 1;
			}

			String th = (String) gold.getText();
			int num = Integer.parseInt(th);
			gold.setText((num + stage * 100) + "");
			Preference.SetPreference(getApplicationContext(), "Money", (num + stage
					* 100)
					+ "");
			spCount += 1;
			Preference.SetPreference(getApplicationContext(), "sp", ""
					+ spCount);
			// stage is overwritten here with the same formula NextQuestion uses: index 10 and the
			// new spCount 2 give stage 3, finishnum 1 and level 2. Unlike NextQuestion, the title
			// label is not updated.
			stage = (questionsize + 1) / 10 + spCount;
			finishnum = stage - 2;
			Preference.SetPreference(getApplicationContext(), "finishnum", ""
					+ finishnum);
			questionsize = 0;
			Preference.SetPreference(getApplicationContext(), "level", ""
					+ (stage - 1));
			String parm = "level=" + (stage - 1);
			LoadDialogDao dial = new LoadDialogDao(this, "正在请求数据...");
			String path = "http://poetry-game.example/interface/" + "Guess.php"
					+ "?" + parm;
			getDateThread getThread = new getDateThread(StartGame.this,
					mHandler, dial, 200, 201);
			// The new set is drawn by the 200 handler once it arrives, starting at index 0.
			getThread.thread(path);
		}
		Preference.SetPreference(getApplicationContext(), "finishtimu", ""
				+ (finishnum * 10 + questionsize));
	}

	// 通关弹出对话框：报名或重新开始
	public void tongguats() {
		// Completion dialog: it stops the countdown and offers either signing up or starting over
		// from scratch.
		mHandler.removeCallbacks(runable);
		final Dialog tgdlg = new Dialog(this);
		tgdlg.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		tgdlg.setContentView(R.layout.tgdialog);
		// Touching outside does not close it, so the player has to choose one of the two actions.
		tgdlg.setCanceledOnTouchOutside(false);
		tgdlg.show();
		TextView apply = (TextView) tgdlg.findViewById(R.id.apply);
		TextView again = (TextView) tgdlg.findViewById(R.id.again);

		apply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finishnum is reloaded from storage after "sumq" is written, as in the back-key
				// path, and then saved as "guanshu".
				String str = Preference.GetPreference(getApplicationContext(),
						"finishnum");
				Preference.SetPreference(getApplicationContext(), "sumq", ""
						+ (finishnum * 10 + questionsize));
				if ("".equals(str)) {
					finishnum = 0;
				} else {
					finishnum = Integer.parseInt(str);
				}
				Preference.SetPreference(getApplicationContext(), "guanshu", ""
						+ finishnum);
				// BaoMingActivity is started on top with the extra value 1; this activity and its
				// dialog stay open beneath it.
				Intent intent = new Intent(getApplicationContext(),
						BaoMingActivity.class);
				intent.putExtra("value", 1);
				startActivity(intent);

			}
		});
		again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Wipes all stored progress, then returns an empty "get" to the caller and
				// finishes. setResult only carries the Intent back as data, so the CaiCiActity
				// class named in it is not launched.
				remove();

				Intent intent = new Intent(getApplicationContext(),
						CaiCiActity.class);
				intent.putExtra("get", "");
				setResult(0, intent);
				finish();

			}
		});

	}

	// 超时对话框
	public void overtimedia(final Dialog dialog) {
		// Closes the hint dialog if one has ever been opened, so the timeout dialog is not stacked
		// under it.
		if (hintUsed == 1) {
			dialog.dismiss();
		}
		// The timer Runnable has already removed itself, so this is only a safeguard against a
		// second scheduled tick.
		mHandler.removeCallbacks(runable);
		final Dialog tgdlg = new Dialog(this);
		tgdlg.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		tgdlg.setContentView(R.layout.overtimedialog);
		tgdlg.setCanceledOnTouchOutside(false);
		tgdlg.show();
		// Despite its id, this button skips the timed-out question for 50 gold instead of
		// revealing a character.
		TextView hint = (TextView) tgdlg.findViewById(R.id.hint);
		TextView again = (TextView) tgdlg.findViewById(R.id.again);
		hint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same 50-gold rule as the skip button in hiti: a balance of at least 50 is
				// required, and it is written to both the label and storage.
				int num = Integer.parseInt(gold.getText().toString());
				if (num > 49) {
					gold.setText((num - 50) + "");
					Preference
							.SetPreference(getApplicationContext(), "Money", (num - 50)
									+ "");
					tgdlg.dismiss();
					NextQuestion1();
				} else {
					Toast.makeText(getApplicationContext(), "金币不足",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starting over keeps the same question: the slots are emptied, a new 30-second
				// countdown starts and both grids are rebuilt from the current question.
				rightAnswer1.setText("");
				rightAnswer2.setText("");
				rightAnswer3.setText("");
				rightAnswer4.setText("");
				rightAnswer5.setText("");
				rightAnswer6.setText("");
				rightAnswer7.setText("");
				tgdlg.dismiss();
				startTime = 30;
				counter.setText("30s");
				counter.setTextColor(getResources().getColor(R.color.white));
				threads();
				mHandler.postDelayed(runable, 1000);
				rightAnswerslength = gue.guess.get(questionsize).rightAnswers.length;
				PanDuan();

				String result2 = gue.guess.get(questionsize).question.trim()
						.replaceAll(" ", "");
				char[] chars = result2.toCharArray();
				QuestionAdapter qa = new QuestionAdapter(
						getApplicationContext(), chars);
				question.setAdapter(qa);
				questionnum.setText("第" + (questionsize + 1) + "题");
				String[] str = gue.guess.get(questionsize).fullAnswers;
				GameAdapter ga = new GameAdapter(getApplicationContext(), str);
				grid.setAdapter(ga);
			}
		});
	}

	/**
	 * Routes an answer completed by a hint: index 9 goes to NextQuestion2, which advances the
	 * stage directly, and any earlier index goes to rightDialog.
	 */
	public void finishs() {
		if (questionsize == 9) {
			// 本关最后一题

			NextQuestion2();
		} else {
			// 过关之前
			rightDialog();
		}
	}

	// 完成本关所有题后弹出的对话框
	public void finishQuestion() {
		// Stops the countdown, then derives titleIndex from the stored finishnum plus one, with 1
		// when nothing is stored. For example, a stored "2" gives titleIndex 3, saves "title" as
		// 4, adds 300 gold and awards name[2].
		mHandler.removeCallbacks(runable);
		titleIndex = 0;
		String str = Preference.GetPreference(getApplicationContext(),
				"finishnum");
		if ("".equals(str)) {
			titleIndex = 1;
		} else {
			titleIndex = Integer.parseInt(str) + 1;
		}
		// "title" is stored one ahead of the stage just completed.
		Preference.SetPreference(getApplicationContext(), "title", ""
				+ (titleIndex + 1));
		String th = (String) gold.getText();
		int num = Integer.parseInt(th);
		// The stage reward grows with the stage number: 100 gold per stage index, for example 500
		// for the fifth.
		gold.setText((num + titleIndex * 100) + "");
		Preference.SetPreference(getApplicationContext(), "Money", (num + titleIndex
				* 100)
				+ "");
		finishdialog = new Dialog(this);
		finishdialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		finishdialog.setContentView(R.layout.finishdialog);
		finishdialog.show();
		next = (TextView) finishdialog.findViewById(R.id.next);
		final TextView tishi = (TextView) finishdialog.findViewById(R.id.tishi);
		final TextView finishtitle = (TextView) finishdialog
				.findViewById(R.id.finishtitle);
		// The header names the stage just completed, and the line below it names the title earned
		// and the gold added above.
		finishtitle.setText("恭喜你，闯过第" + titleIndex + "关");
		tishi.setText("获得" + name[titleIndex - 1] + "称号" + ",和" + titleIndex
				* 100 + "金币");
		finishshare = (TextView) finishdialog.findViewById(R.id.share_sina);
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// NextQuestion runs before the dismiss; at index 9 or 10 it increments past 9 and
				// starts the next level's fetch.
				NextQuestion();
				finishdialog.dismiss();
			}
		});
		finishshare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = "#中华好诗词#又闯过一关，获得了" + name[titleIndex - 1]
						+ "称号，马上就可以报名参加《中华好诗词》了。[给力] （每天学诗词、品美图，点此下载"
						+ Downloadurl + "）";
				ShowShare show = new ShowShare(StartGame.this);
				caishici_activity_layout_iv_buttom_zhhsc_icon
						.setVisibility(View.VISIBLE);
				show.showShare(false, null, true, text, null);
				caishici_activity_layout_iv_buttom_zhhsc_icon
						.setVisibility(View.INVISIBLE);
			}
		});

		// Completing stage 10 uses the last of the ten titles; the stage dialog is then replaced
		// by the completion dialog, so no further level is requested from here.
		if (titleIndex > 9) {
			tongguats();
			finishdialog.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forwards the resume event to MobclickAgent; it is paired with the onPause call below, so
		// every visible session is opened and closed.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Forwards the pause event to MobclickAgent, closing the session opened in onResume.
		MobclickAgent.onPause(this);
	}

}
