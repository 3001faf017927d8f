/*
 * A labelled input row: it inflates its own layout, fills the label and the input hint from XML
 * attributes, and hands out the input either as the raw EditText through getEtValue or as trimmed
 * text through getText.
 */
package com.cynemex.laimailive.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynemex.laimailive.R;

/**
 * Description : 表单行：左侧标签 + 输入框，标签和提示取自 formLabel / formHint 属性
 */
public class FormNormal extends LinearLayout {

    private TextView tvLabel;
    private EditText etValue;

    public FormNormal(Context context) {
        this(context, null);
    }

    public FormNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first, because the two findViewById calls below look for children
        // that exist only once the layout is attached to this view.
        inflate(context, R.layout.lay_form_normal, this);
        tvLabel = findViewById(R.id.tv_form_label);
        etValue = findViewById(R.id.et_form_value);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FormNormal);
        tvLabel.setText(a.getString(R.styleable.FormNormal_formLabel));
        etValue.setHint(a.getString(R.styleable.FormNormal_formHint));
        // Both attribute values are read before recycle, since the TypedArray must not be used
        // after it is returned.
        a.recycle();
    }

    //输入的最大长度
    public void setMaxLength(int maxLength) {
        // setFilters replaces every filter the field had, including any length limit set in the
        // layout, and the new limit applies to later setText calls as well as to typing.
        etValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public EditText getEtValue() {
        return etValue;
    }

    // The input without leading and trailing spaces.
    public String getText() {
        // trim also drops other characters at or below U+0020, so "  abc " gives "abc" and a blank
        // field gives "".
        return etValue.getText().toString().trim();
    }
}
