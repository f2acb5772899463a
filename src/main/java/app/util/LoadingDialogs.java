/*
 * Builds a loading dialog in code: a horizontal row holding an indeterminate spinner and a text
 * label, on a rounded coloured background, inside a transparent 280dp-wide window. Both the dialog
 * and showToast display only while the activity is neither finishing nor, where the check exists,
 * destroyed.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import codec.StringDecoder;

public class LoadingDialogs {

    @SuppressLint("")
    public static Dialog createLoadingDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        root.setOrientation(LinearLayout.HORIZONTAL);

        rootParam.setMargins(0, 0, 0, 0);
        root.setLayoutParams(rootParam);
        // Padding, corner radius and text margin are raw pixel values; only the window width is
        // converted from dp.
        root.setPadding(16, 20, 16, 20);

        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(8);
        // Color.parseColor throws IllegalArgumentException if the string is not a valid colour.
        bg.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, "")));
        root.setBackground(bg);
        ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyle);
        bar.setIndeterminate(true);
        bar.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv = new TextView(activity);
        // The weight of 1 lets the label take the row width left over after the spinner.
        LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1);

        tvParam.gravity = Gravity.CENTER_VERTICAL;
        tvParam.leftMargin = 24;
        tv.setLayoutParams(tvParam);
        tv.setText(StringDecoder.decode(new byte[]{}, ""));
        root.addView(bar);
        root.addView(tv);

        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sets the window to 280dp, converted to pixels by DeviceUtils.dpToPx.
        lp.width = DeviceUtils.dpToPx(activity,280);
        dialogWindow.setAttributes(lp);
        // A transparent window background leaves only the rounded drawable visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // isDestroyed exists only from API 17, so older versions check isFinishing alone before
        // showing the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.show();
            }
        } else {
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }
        // The dialog is returned even when it was not shown, so the caller owns dismissing it.
        return dialog;
    }

    /**
     * Uses the same liveness guard as createLoadingDialog, so nothing is shown for a finishing or
     * destroyed activity.
     */
    public static void showToast(Activity activity,String message){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
            }
        } else {
            if (!activity.isFinishing()) {
                Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
            }
        }
    }
}
