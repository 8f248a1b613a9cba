package com.talbenex.poetry.activity;

import android.app.Activity;

// 积分商城
public class GoldShop extends Activity {
}
