package com.quametra.advertSdk.ui;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quametra.advertSdk.PointsState;

/**
 * The check screen's view: the points, the cost, the code to type and its input.
 */
public class VerifyCodeView extends LinearLayout {
	public TextView topText;
	public TextView costText;
	/** The code as text. */
	public TextView captchaText;
	public TextView refreshText;
	public EditText codeInput;
	public Button confirmButton;

	public VerifyCodeView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		String unit = PointsState.currencyName != null ? PointsState.currencyName : "积分";
		topText = addRow(context, "当前" + unit + "：");
		costText = addRow(context, "本次消费" + unit + "：");
		captchaText = addRow(context, "验证码：");
		refreshText = new TextView(context);
		refreshText.setText("换一张");
		addView(refreshText);
		codeInput = new EditText(context);
		codeInput.setHint("请输入验证码");
		addView(codeInput);
		confirmButton = new Button(context);
		confirmButton.setText("确定");
		addView(confirmButton);
	}

	private TextView addRow(Context context, String label) {
		LinearLayout row = new LinearLayout(context);
		TextView labelText = new TextView(context);
		labelText.setText(label);
		row.addView(labelText);
		TextView value = new TextView(context);
		row.addView(value);
		addView(row);
		return value;
	}
}
