/*
 * Static helpers that open the app's screens: each builds an explicit Intent for one activity
 * class and starts it from the given context. Only the gamer screen takes an extra, the boolean
 * under Constant.ADD_GAMER, which toAddGamer sets to true and toDelGamer sets to false.
 */
package com.lorrodex.tools.utils;

import android.content.Context;
import android.content.Intent;

import com.lorrodex.tools.MainActivity;
import com.lorrodex.tools.cash.CashActivity;
import com.lorrodex.tools.cash.CashBalanceActivity;
import com.lorrodex.tools.cash.CashBanlanceResultActivity;
import com.lorrodex.tools.login.LoginActivity;
import com.lorrodex.tools.login.NickNameActivity;
import com.lorrodex.tools.sng.AddGamerAcitvity;
import com.lorrodex.tools.sng.RiseActivity;
import com.lorrodex.tools.sng.SngActivity;
import com.lorrodex.tools.sng.SngRebuyActivity;
import com.lorrodex.tools.sng.SngResultActivity;

public class DIntent {
    private static String TAG = "DIntent";

    /**
     * No flags are added, so pass an Activity context; Android generally requires
     * FLAG_ACTIVITY_NEW_TASK when starting an activity from any other kind of context. The same
     * holds for every method here.
     */
    public static void toSng(Context context) {
        Intent intent = new Intent(context, SngActivity.class);
        context.startActivity(intent);
    }
    public static void toCash(Context context) {
        Intent intent = new Intent(context, CashActivity.class);
        context.startActivity(intent);
    }

    public static void toCashBanlance(Context context) {
        Intent intent = new Intent(context, CashBalanceActivity.class);
        context.startActivity(intent);
    }

    public static void toCashResult(Context context) {
        Intent intent = new Intent(context, CashBanlanceResultActivity.class);
        context.startActivity(intent);
    }

    public static void toMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }
    public static void toLogin(Context context) {
        // Logs each navigation to login at error level, with an empty detail string.
        TLog.e(TAG, "toLogin : " + "");
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
    public static void toNickName(Context context) {
        Intent intent = new Intent(context, NickNameActivity.class);
        context.startActivity(intent);
    }

    public static void toRise(Context context) {
        Intent intent = new Intent(context, RiseActivity.class);
        context.startActivity(intent);
    }

    /**
     * Uses the same activity as toDelGamer; only the ADD_GAMER value, true here, tells the two
     * requests apart.
     */
    public static void toAddGamer(Context context) {
        Intent intent = new Intent(context, AddGamerAcitvity.class);
        intent.putExtra(Constant.ADD_GAMER,true);
        context.startActivity(intent);
    }

    /**
     * Opens that activity with ADD_GAMER set to false.
     */
    public static void toDelGamer(Context context) {
        Intent intent = new Intent(context, AddGamerAcitvity.class);
        intent.putExtra(Constant.ADD_GAMER,false);
        context.startActivity(intent);
    }

    public static void toSngResult(Context context) {
        Intent intent = new Intent(context, SngResultActivity.class);
        context.startActivity(intent);
    }

    public static void toSngRebuy(Context context) {
        Intent intent = new Intent(context, SngRebuyActivity.class);
        context.startActivity(intent);
    }

}
