/*
 * A counter widget with decrease and increase buttons around a text view holding the chosen
 * amount, kept between 1 and amountSum. The buttons step the amount field and write it into the
 * text, and a tap on the text opens DialogStylePageView to enter a number directly. Every text
 * change passes through afterTextChanged, which parses the text back into amount, caps it at
 * amountSum and reports it to the OnAmountChangeListener, so the text view and the field stay in
 * step through that watcher.
 */
package com.zalmenia.bwprint.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmenia.bwprint.R;

public class PageNumSelectionView extends LinearLayout implements View.OnClickListener, TextWatcher {


    private static final String TAG = "AmountView";
    private Button btnDecrease;
    private Button btnIncrease;
    private TextView etAmount;
    private int amount = 1;//用户选择的数量
    private OnAmountChangeListener mListener;
    /**
     * Upper bound for both the increase button and typed or dialog values; defaults to 500.
     */
    private int amountSum = 500;//可选的最大数量

    public PageNumSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this attaches the layout's children here, so the findViewById calls below
        // can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_page, this);

        etAmount = findViewById(R.id.etAmount);
        // Registered before anything sets the text, so every later setText, from the buttons, the
        // dialog or setIntPage, goes through afterTextChanged.
        etAmount.addTextChangedListener(this);
        btnDecrease = findViewById(R.id.btnDecrease);
        btnIncrease = findViewById(R.id.btnIncrease);
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                DialogStylePageView dialog = new DialogStylePageView(context, R.style.DialogStytle);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setTitle("张数选择")
                        .setConfirm("确定", new DialogStylePageView.IOnConfirmListener() {
                            @Override
                            public void onConfirm(String num) {
                                // The dialog value replaces amount as typed; the text watcher holds
                                // it to amountSum. The listener gets the tapped text view as its
                                // source, while the buttons pass this view.
                                amount = Integer.parseInt(num);
                                etAmount.setText(String.valueOf(amount));
                                if (mListener != null) {
                                    mListener.onAmountChange(v, amount);
                                }
                            }
                        }).setCancel("取消", new DialogStylePageView.IOnCanelListener() {
                    @Override
                    public void onCancel(DialogStylePageView dialog) {

                    }
                }).show();
            }
        });
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.AmountView);
        // Button width comes from btnWidth, else WRAP_CONTENT; the buttons fill the view's height.
        int width = typedArray.getDimensionPixelSize(R.styleable.AmountView_btnWidth, LayoutParams.WRAP_CONTENT);
        typedArray.getDimensionPixelSize(R.styleable.AmountView_tvWidth, 80);
        typedArray.getDimensionPixelSize(R.styleable.AmountView_tvTextSize, 0);

        // A btnTextSize of 0, the default, leaves the buttons' text size as the layout sets it.
        int btnTextSize = typedArray.getDimensionPixelSize(R.styleable.AmountView_btnTextSize, 0);
        typedArray.recycle();
        LayoutParams btnParams = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        btnDecrease.setLayoutParams(btnParams);
        btnIncrease.setLayoutParams(btnParams);
        if (btnTextSize != 0) {
            btnDecrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
            btnIncrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        }
    }

    public PageNumSelectionView(Context context) {
        this(context, null);
    }


    /**
     * Either branch shows "1"; the text watcher then sets amount and tells the listener.
     */
    public void setIntPage(int pageNum) {
        if (pageNum == 1)
            etAmount.setText(String.valueOf(pageNum));
        else
            etAmount.setText("1");
    }

    /**
     * Sets only the field, not the shown text; the next button press steps from this value.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.mListener = onAmountChangeListener;
    }


    public void setAmountSum(int amountSum) {
        this.amountSum = amountSum;
    }

    @Override
    public void onClick(View v) {

        // Example with amountSum 500: amount 500 and increase leaves 500 unchanged, amount 1 and
        // decrease leaves 1, yet the listener below still fires with the current amount.
        int id = v.getId();
        if (id == R.id.btnDecrease) {
            if (amount > 1) {
                amount = amount - 1;
                etAmount.setText(String.valueOf(amount));
            }
        } else if (id == R.id.btnIncrease) {
            if (amount < amountSum) {
                amount = amount + 1;
                // Only reachable when amountSum is set above 10000; then a step past 10000 wraps
                // back to 1.
                if (amount > 10000)
                    amount = 1;
                etAmount.setText(String.valueOf(amount));
            }
        }

        etAmount.clearFocus();

        // When a step changed the text, the watcher already notified the listener with the same
        // amount during setText, so such a press reports it twice.
        if (mListener != null) {
            mListener.onAmountChange(PageNumSelectionView.this, amount);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text, e.g. while the user clears the field, keeps the previous amount and notifies
        // nobody.
        if (s.toString().isEmpty()) {
            return;
        }
        // Text that isn't a plain decimal int throws NumberFormatException here.
        amount = Integer.parseInt(s.toString());
        if (amount > amountSum) {
            // setText runs this watcher again with amountSum, and that second pass notifies the
            // listener.
            etAmount.setText(String.valueOf(amountSum));
            return;
        }
        if (mListener != null) {
            mListener.onAmountChange(PageNumSelectionView.this, amount);
        }
    }


    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
