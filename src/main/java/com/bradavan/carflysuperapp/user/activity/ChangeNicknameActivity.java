/*
 * Edits a nickname passed in through the EXTRA_NICKNAME extra and returns the edited value to the
 * caller. initData fills the field and installs the input filters. A tap on the toolbar's right
 * text checks the trimmed input and, if it passes, sends it back with RESULT_OK before closing the
 * screen.
 */
package com.bradavan.carflysuperapp.user.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.commond.filter.EmojiInputFilter;
import com.bradavan.carflysuperapp.commond.filter.NameInputFilter;
import com.bradavan.carflysuperapp.commond.filter.SpaceInputFilter;
import com.bradavan.lib.base.utils.StringUtils;
import com.bradavan.lib.base.utils.ToastUtils;

public class ChangeNicknameActivity extends BaseActivity {

    /**
     * The same key is used to read the starting nickname and to write the result, so the caller
     * reads the answer back under the key it sent.
     */
    public static String EXTRA_NICKNAME = "nickname";
    @BindView(R.id.toolBar_right)
    TextView toolBarRight;
    @BindView(R.id.et_nickname)
    EditText etNickname;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_change_nickname;
    }

    @Override
    protected void initData() {
        setTitle(R.string.user_title_change_nickname);
        setRightText(R.string.save);

        String nickName = getIntent().getStringExtra(EXTRA_NICKNAME);

        // let cursor last
        etNickname.setText(nickName);

        // Guards against a missing extra, because calling length() on a null nickname would throw.
        if (!TextUtils.isEmpty(nickName)) {
            etNickname.setSelection(nickName.length());
        }


        // The filters run in array order on each edit, and the LengthFilter caps the text at 16
        // characters.
        etNickname.setFilters(new InputFilter[]{new NameInputFilter(),
                new InputFilter.LengthFilter(16),
                new EmojiInputFilter(),
                new SpaceInputFilter()});
    }


    @OnClick(R.id.toolBar_right)
    public void onViewClicked() {
        // Trimmed so that a name made only of spaces counts as empty and is rejected.
        String nickName = etNickname.getText().toString().trim();

        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.show(R.string.person_hint_input_nickname);
            return;
        }

        // 昵称不能包含特殊符号
        if (!StringUtils.isLegalName(nickName)) {
            ToastUtils.show(R.string.name_not_special);
            return;
        }

        // Reusing the launching intent keeps any other extras it carried in the result.
        Intent intent = getIntent();

        intent.putExtra(EXTRA_NICKNAME, nickName);

        setResult(RESULT_OK, intent);
        finish();
    }
}
